/*
 * Implements a five-argument function whose behavior is chosen by kind. Kinds 0 and 1 run the same
 * composable wrapper around IconComposables.render, and every other kind launches a
 * text-processing activity for the selected part of a text. The composable branches merge the
 * caller's change bits with fresh change checks before choosing to render or skip.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

public final class ResolveInvoker implements FiveArgFunction {
    /**
     * Kinds 0 and 1 render the same way; any other value starts the text action.
     */
    public final int kind;

    public ResolveInvoker(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object object, Object object2, Object object3, Object object4, Object object5) {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        switch (kind) {
            case 0: {
                ResourceCloser resourceCloser = (ResourceCloser) object;
                Modifier modifier = (Modifier) object2;
                ZeroArgFunction zeroArgFunction = (ZeroArgFunction) object3;
                Composer composer = (Composer) object4;
                int intValue = ((Integer) object5).intValue();
                int flags;
                // Each argument owns a group of bits in the incoming int. When a group is zero,
                // the composer is asked whether that argument changed, and the answer sets 4 or 2
                // for the first argument, 32 or 16 for the second and 256 or 128 for the third.
                // Bits 8 and 64 select instance comparison instead of changed.
                if ((intValue & 6) == 0) {
                    flags = intValue | (((intValue & 8) == 0 ? ((ComposerImpl) composer).changed(resourceCloser) : ((ComposerImpl) composer).changedInstance(resourceCloser)) ? 4 : 2);
                } else {
                    flags = intValue;
                }
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if ((intValue & 48) == 0) {
                    flags |= ((intValue & 64) == 0 ? composerImpl.changed(modifier) : composerImpl.changedInstance(modifier)) ? 32 : 16;
                }
                if ((intValue & 384) == 0) {
                    flags |= composerImpl.changedInstance(zeroArgFunction) ? 256 : 128;
                }
                // Rendering passes the flags masked with 1022, which keeps bits 1 through 9.
                // Otherwise the current group is skipped.
                if (composerImpl.shouldRender(flags & 1, (flags & 1171) != 1170)) {
                    IconComposables.render(resourceCloser, modifier, zeroArgFunction, composerImpl, flags & 1022);
                } else {
                    composerImpl.skipCurrentGroup();
                }
                return unit;
            }
            // Same flag handling and rendering as kind 0.
            case 1: {
                ResourceCloser resourceCloser2 = (ResourceCloser) object;
                Modifier modifier2 = (Modifier) object2;
                ZeroArgFunction zeroArgFunction2 = (ZeroArgFunction) object3;
                Composer composer2 = (Composer) object4;
                int intValue3 = ((Integer) object5).intValue();
                int flags2;
                if ((intValue3 & 6) == 0) {
                    flags2 = intValue3 | (((intValue3 & 8) == 0 ? ((ComposerImpl) composer2).changed(resourceCloser2) : ((ComposerImpl) composer2).changedInstance(resourceCloser2)) ? 4 : 2);
                } else {
                    flags2 = intValue3;
                }
                ComposerImpl composerImpl2 = (ComposerImpl) composer2;
                if ((intValue3 & 48) == 0) {
                    flags2 |= ((intValue3 & 64) == 0 ? composerImpl2.changed(modifier2) : composerImpl2.changedInstance(modifier2)) ? 32 : 16;
                }
                if ((intValue3 & 384) == 0) {
                    flags2 |= composerImpl2.changedInstance(zeroArgFunction2) ? 256 : 128;
                }
                if (composerImpl2.shouldRender(flags2 & 1, (flags2 & 1171) != 1170)) {
                    IconComposables.render(resourceCloser2, modifier2, zeroArgFunction2, composerImpl2, flags2 & 1022);
                } else {
                    composerImpl2.skipCurrentGroup();
                }
                return unit;
            }
            default: {
                Context context = (Context) object;
                ResolveInfo resolveInfo = (ResolveInfo) object2;
                boolean booleanValue = ((Boolean) object3).booleanValue();
                CharSequence text = (CharSequence) object4;
                long j = ((TimeStamp) object5).value;
                // Takes the text between the start and end packed in the TimeStamp value. It
                // builds an explicit intent for the resolved activity carrying that text and the
                // read-only flag, then starts it from the given context.
                String obj = text.subSequence(TimeStamp.startOf(j), TimeStamp.endOf(j)).toString();
                Intent intent = new Intent().setAction("android.intent.action.PROCESS_TEXT").setType("text/plain").putExtra("android.intent.extra.PROCESS_TEXT_READONLY", booleanValue);
                ActivityInfo activityInfo = resolveInfo.activityInfo;
                Intent putExtra = intent.setClassName(activityInfo.packageName, activityInfo.name);
                putExtra.putExtra("android.intent.extra.PROCESS_TEXT", obj);
                context.startActivity(putExtra);
                return unit;
            }
        }
    }
}
