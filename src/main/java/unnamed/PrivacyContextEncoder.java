/*
 * Encodes a PrivacyInfo into an encoder context as two named fields. The first is its
 * privacyContext, and the second is a productIdOrigin that is always EVENT_OVERRIDE, whatever the
 * input.
 */
package unnamed;

import java.io.IOException;

public final class PrivacyContextEncoder implements FieldEncoder {
    public static final PrivacyContextEncoder INSTANCE = new PrivacyContextEncoder();
    public static final FieldKey PRIVACY_CONTEXT_DESCRIPTOR = FieldKey.of("privacyContext");
    public static final FieldKey PRODUCT_ID_ORIGIN_DESCRIPTOR = FieldKey.of("productIdOrigin");

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        // Both arguments are cast unchecked, so a wrong type throws a ClassCastException.
        PrivacyInfo privacyInfo = (PrivacyInfo) obj;
        EncoderContext context = (EncoderContext) obj2;
        context.add(PRIVACY_CONTEXT_DESCRIPTOR, ((PrivacyInfoImpl) privacyInfo).privacyContext);
        context.add(PRODUCT_ID_ORIGIN_DESCRIPTOR, ProductIdOrigin.EVENT_OVERRIDE);
    }
}
