/*
 * Builder subclass that takes a default message instance and adds only the KeyedLink interface.
 */
package unnamed;

public final class ProtoMessageBuilder extends com.google.protobuf.u implements KeyedLink {
   public ProtoMessageBuilder(com.google.protobuf.x defaultInstance) {
      super(defaultInstance);
   }
}
