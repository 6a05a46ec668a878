/*
 * Final subclass of protobuf u that passes its x message to the superclass and marks it as a
 * BaseContract.
 */
package unnamed;

public final class ProtoMessageWrapper extends com.google.protobuf.u implements BaseContract {
    public ProtoMessageWrapper(com.google.protobuf.x message) {
        super(message);
    }
}
