/*
 * Passes the given message to the superclass constructor and adds BaseContract.
 */
package unnamed;

public final class ProtoWrapper extends com.google.protobuf.u implements BaseContract {
    public ProtoWrapper(com.google.protobuf.x message) {
        super(message);
    }
}
