/*
 * Passes its argument to the superclass constructor and adds the BaseContract type.
 */
package unnamed;

public final class ProtoMessage extends com.google.protobuf.u implements BaseContract {
  public ProtoMessage(com.google.protobuf.x result) {
    super(result);
  }
}
