/*
 * Binds two node paths and forwards a single argument to one of two static functions: kind 0 casts
 * it to IntOffset for storePlacedOffset, any other kind casts it to PointerState for
 * socialPortraitSection, and the result of that function is returned.
 */
package unnamed;

import com.selrivio.inappmarket.ui.screen.chat.EmojiChatTooltipKt;
import com.selrivio.inappmarket.ui.screen.friends.SocialScreenKt;

public final class DispatchingFunction implements FieldTransform {
    public final int kind;
    public final NodePath firstArg;
    public final NodePath secondArg;

    public DispatchingFunction(NodePath first, NodePath second, int kind) {
        this.kind = kind;
        this.firstArg = first;
        this.secondArg = second;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0: {
                NodePath second = this.secondArg;
                // An argument of the wrong type for the kind throws ClassCastException before the
                // call is made.
                IntOffset offset = (IntOffset) obj;
                return EmojiChatTooltipKt.storePlacedOffset(this.firstArg, second, offset);
            }
            default: {
                NodePath second = this.secondArg;
                PointerState pointerState = (PointerState) obj;
                return SocialScreenKt.socialPortraitSection(this.firstArg, second, pointerState);
            }
        }
    }
}
