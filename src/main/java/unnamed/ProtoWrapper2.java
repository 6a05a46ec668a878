/*
 * Passes a protobuf builder to its superclass and implements ProtoInterface.
 */
package unnamed;

public final class ProtoWrapper2 extends com.google.protobuf.u implements ProtoInterface {
    public ProtoWrapper2(com.google.protobuf.x builder) {
        super(builder);
    }
}
