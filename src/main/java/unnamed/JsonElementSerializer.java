/*
 * Serializer for a sealed JSON element type. It decodes by delegating to the decoder's JSON view
 * and encodes by choosing the serializer that matches the value's runtime subtype.
 */
package unnamed;

public final class JsonElementSerializer implements Serializer {
   public static final JsonElementSerializer INSTANCE = new JsonElementSerializer();
   public static final BuiltDescriptor descriptor;

   static {
      // A sealed descriptor with no element descriptors of its own; the case function supplies the
      // subtypes.
      descriptor = DescriptorBuilders.buildDescriptor("kotlinx.serialization.json.JsonElement", SerialKindValues.SEALED, new ElementDescriptor[0], new CaseFunction(14));
   }

   @Override
   public final Object deserialize(ElementDecoder decoder) {
      return JsonCodecOps.asJsonDecoder(decoder).decodeJsonElement();
   }

   @Override
   public final ElementDescriptor getDescriptor() {
      return descriptor;
   }

   @Override
   public final void serialize(ElementEncoder encoder, Object value) {
      JsonValue element = (JsonValue)value;
      JsonCodecOps.asJsonEncoder(encoder);
      // The three subtypes are tried in turn, and a value matching none of them reaches the
      // failure call.
      if (element instanceof NamedValue) {
         encoder.encodeSerializable(NamedValueSerializer.INSTANCE, element);
      } else if (element instanceof ObjectElement) {
         encoder.encodeSerializable(ObjectElementSerializer.INSTANCE, element);
      } else if (element instanceof ArrayElement) {
         encoder.encodeSerializable(ArrayElementSerializer.INSTANCE, element);
      } else {
         Unreachable.fail();
      }
   }
}
