/*
 * Passes the protobuf default instance to the superclass constructor.
 */
package unnamed;

public final class ProtoMessageWrapper2 extends com.google.protobuf.u implements BaseContract {
    public ProtoMessageWrapper2(com.google.protobuf.x defaultInstance) {
        super(defaultInstance);
    }
}
