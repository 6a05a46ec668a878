/*
 * Wraps a protobuf message by handing it to the base constructor, adding no behavior of its own.
 */
package unnamed;

public final class ProtoMessageWrapper4 extends com.google.protobuf.u implements ProtoMessageAccessor {
    public ProtoMessageWrapper4(com.google.protobuf.x message) {
        super(message);
    }
}
