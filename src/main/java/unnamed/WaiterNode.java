package unnamed;

public final class WaiterNode {
    // Shared marker instance; its constructor leaves the thread unset
    public static final WaiterNode SENTINEL = new WaiterNode(0);
    public volatile WaiterNode next;
    public volatile Thread waiterThread;

    public WaiterNode(int i) {
    }

    public WaiterNode() {
        FutureState.helper.putThread(this, Thread.currentThread());
    }
}
