/*
 * A zr2 whose invoke forwards the captured m1 source to a static m1 method chosen by kind: 0 calls
 * d, 1 calls e, and any other value calls a.
 */
package unnamed;

public final class ProxyCallable
        implements zr2 {

    public final int kind;
    public final com.inmobi.media.m1 source;

    public ProxyCallable(com.inmobi.media.m1 source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        return switch (kind) {
            case 0 -> com.inmobi.media.m1.d(source);
            case 1 -> com.inmobi.media.m1.e(source);
            default -> com.inmobi.media.m1.a(source);
        };
    }
}
