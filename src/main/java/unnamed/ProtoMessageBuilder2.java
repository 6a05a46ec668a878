/*
 * Pairs protobuf base u, given a default instance, with BaseContract.
 */
package unnamed;

public final class ProtoMessageBuilder2 extends com.google.protobuf.u implements BaseContract {

    public ProtoMessageBuilder2(com.google.protobuf.x defaultInstance) {
        super(defaultInstance);
    }
}
