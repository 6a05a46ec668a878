/*
 * Wraps a protobuf message through the com.google.protobuf.u base constructor and marks it as a
 * ProtoInterface.
 */
package unnamed;

public final class ProtoPayload extends com.google.protobuf.u implements ProtoInterface {

    public ProtoPayload(com.google.protobuf.x message) {
        super(message);
    }

}
