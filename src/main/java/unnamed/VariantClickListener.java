/*
 * One click listener class serves several popup buttons. Its untyped fields are cast differently
 * for each kind. Kind 10 reads context as a Context and payload as the popup's ViewGroup. Kind 11
 * reads target as a View, context as a Context and payload as a Function0. Any other kind ignores
 * the click. A field of the wrong type for its kind throws ClassCastException when the button is
 * clicked.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.selrivio.inappmarket.utils.IAMUIUtils;

import kotlin.jvm.functions.Function0;

/**
 * Click listener of popup buttons; kind selects the button. Kind 10 is the app-update popup's
 * button: it opens the game's store page and closes the popup. Kind 11 is a rate popup button
 * (target the button, payload its action): the action runs after the press animation, once per
 * ClickGuard interval.
 */
public final class VariantClickListener implements View.OnClickListener {
    public final Object target;
    public final Object context;
    public final Object payload;
    public final int kind;

    public VariantClickListener(Object target, Object context, Object payload, int kind) {
        this.target = target;
        this.context = context;
        this.payload = payload;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 10: {
                Context ctx = (Context) context;
                ViewGroup popupContainer = (ViewGroup) payload;
                AppAnalytics.logContentSelect("PopupAppUpdateClick", "PopupAppUpdateClick", "PopupAppUpdateClick");
                String packageName = ctx.getPackageName();
                try {
                    // The market: link is tried first. If no installed activity handles it, the
                    // https store page is opened.
                    ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException e) {
                    ctx.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                }
                // The popup is hidden only after one of the store intents has started without
                // throwing.
                PopupHelper.hidePopup(true, popupContainer);
                return;
            }
            case 11:
                // The method reference turns payload into the action that animClick runs. The
                // wrapped Function0's result is discarded.
                IAMUIUtils.INSTANCE.animClick((View) target, (Context) context, ((Function0<?>) payload)::invoke);
                return;
            default:
                return;
        }
    }
}
