package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.selrivio.checkers.R;
import com.selrivio.inappmarket.data.entity.IAMProduct;
import com.selrivio.inappmarket.data.entity.IAMProductType;
import com.selrivio.inappmarket.data.entity.IAMUserProduct;
import com.selrivio.inappmarket.ui.store.IAMStoreView;
import com.selrivio.inappmarket.ui.store.adapter.InventoryProductAdapter;
import com.selrivio.inappmarket.utils.ClickGuard;

import kotlin.jvm.internal.Intrinsics;

/**
 * Routes a click to one of several handlers chosen by kind, so one listener class serves many
 * views; target and payload are cast to the types that kind expects, and a mismatch fails with
 * ClassCastException at click time.
 */
public final class ClickActionListener implements View.OnClickListener
{
    // kind selects which click action this listener runs on target and payload.
    public final int kind;
    public final Object target, payload;

    /**
     * Callers must pair kind with a target and payload of the types the matching switch branch
     * casts to.
     */
    public ClickActionListener(int kind, Object target, Object payload)
    {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view)
    {
        int i = kind;
        Object obj = payload;
        Object obj1 = target;
        switch (i)
        {
            // Kinds 10, 11 and 14 are the store's clicks, 15 the settings' consent link (set by
            // SettingsDialog); any other kind throws.
            default:
                throw new IllegalArgumentException("ClickActionListener has no kind " + i);

            case 11: // '\013'
                IAMStoreView.onProductClick((IAMStoreView)obj1, (IAMProduct)obj, view);
                return;

            case 10: // '\n'
                IAMStoreView.onProductTypeClick((IAMStoreView)obj1, (IAMProductType)obj, view);
                return;

            case 14: // '\016'
                InventoryProductAdapter.onUserProductClick((InventoryProductAdapter)obj1, (IAMUserProduct)obj, view);
                return;

            case 15: // '\017'
            {
                SettingsDialog dialog = (SettingsDialog)obj1;
                AdmobConsentManager option = (AdmobConsentManager)obj;
                // dialog.binding must be bound before the dialog can take clicks; otherwise this
                // throws.
                if (dialog.binding == null)
                {
                    Intrinsics.throwUninitializedPropertyAccessException("b");
                    throw null;
                }
                View consentView = dialog.binding.tvAdmobConsent;
                Activity dialogActivity = dialog.activity;
                ConsentRevokeListener consentrevokelistener = new ConsentRevokeListener(dialog, option);
                // The consent action runs only after the bounce
                // ends and only if the guard allows the click.
                if (ClickGuard.INSTANCE.allowClick(consentView))
                {
                    Animation animation2 = AnimationUtils.loadAnimation(dialogActivity, R.anim.bounce);
                    animation2.setAnimationListener(new AnimationEndListener(1, animation2, consentrevokelistener));
                    consentView.startAnimation(animation2);
                    return;
                }
                break;
            }
        }
    }
}
