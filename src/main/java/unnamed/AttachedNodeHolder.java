/*
 * Tracks whether a node is attached and measures it through a pluggable size provider. onAttach
 * and onDetach write the attach state and owner into the shared AttachmentHolder. measure calls
 * the provider only while the node is enabled, and it keeps the last non-null size as a fallback.
 * The layout node is created lazily.
 */
package unnamed;

public final class AttachedNodeHolder extends BaseNode implements ExtendedDo1Encoder, Measurable {
    public OwnerScope ownerScope;
    public AttachmentHolder attachment;
    public SharedState stateHolder;
    public ViewHost viewHost;
    public SizeProvider sizeProvider;
    public final Lazy lazyState;
    public BoundsRect cachedSize;

    public AttachedNodeHolder(AttachmentHolder attachments, SharedState stateHolder,
                              ViewHost viewHost, SizeProvider sizeProvider) {
        this.attachment = attachments;
        this.stateHolder = stateHolder;
        this.viewHost = viewHost;
        this.sizeProvider = sizeProvider;
        // Nothing is built here. The layout node is produced on the first getLayoutNode call, and
        // that same value is returned afterwards.
        this.lazyState = Lazies.lazy(new SwitchedCallable(this, 6));
        // Starts as EMPTY, so measure has something to return before the provider has ever
        // produced a size.
        this.cachedSize = BoundsRect.EMPTY;
    }

    @Override
    public final LayoutNodeDelegate getLayoutNode() {
        return (LayoutNodeDelegate) this.lazyState.getValue();
    }

    @Override
    public final void onAttach() {
        AttachmentHolder attachment = this.attachment;
        // The holder points back to this node while it is attached. onDetach sets the owner back
        // to null.
        attachment.state = AttachState.Attached;
        attachment.owner = this;
    }

    @Override
    public final void onDetach() {
        AttachmentHolder attachment = this.attachment;
        attachment.state = AttachState.Detached;
        attachment.owner = null;
    }

    @Override
    public final long getSizeWidth(GameSignal measureScope) {
        // Goes through measure, so asking for the width can also update cachedSize.
        return measure(measureScope).getWidth();
    }

    @Override
    public final BoundsRect measure(GameSignal measureScope) {
        // A disabled node never calls the provider and returns the last cached size, which is
        // EMPTY if the node has never been measured.
        if (!this.enabled) {
            return this.cachedSize;
        }
        BoundsRect size = (BoundsRect) this.sizeProvider.invoke(measureScope);
        // A null result keeps the previous size instead of overwriting it with null.
        if (size == null) {
            return this.cachedSize;
        }
        this.cachedSize = size;
        return size;
    }
}
