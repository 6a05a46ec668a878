/*
 * Callback that either opens the purchase dialog for the PIECE product (mode 0) or, for any other
 * mode, builds the rate-the-app popup. That branch inflates the layout, sizes and themes it, and
 * wires its five buttons to actions that share one completion callback. It then swaps the popup
 * into the dialog's parent view and posts a task for the card. Analytics events are sent before
 * and after the popup is shown.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.selrivio.SelriVioSDK;
import com.selrivio.checkers.R;
import com.selrivio.checkers.model.Callback;
import com.selrivio.inappmarket.data.entity.IAMProductType;
import com.selrivio.inappmarket.utils.IAMUIUtils;
import com.selrivio.sdk.entity.User;
import com.selrivio.sdk.utils.SDKTabletUtils;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Iterator;

import kotlin.collections.CollectionsKt;

public final class RatePopupCallback implements Callback {
    public final int mode;
    public final SettingsDialog dialog;

    public RatePopupCallback(SettingsDialog settingsDialog, int i) {
        this.mode = i;
        this.dialog = settingsDialog;
    }

    @Override
    public final void call(Object... objArr) {
        switch (this.mode) {
            case 0:
                // Throws NullPointerException on a null argument array; the arguments are
                // otherwise not read.
                objArr.getClass();
                this.dialog.showPurchaseDialog(IAMProductType.PIECE);
                break;
            default:
                objArr.getClass();
                Context context = this.dialog.activity;
                ViewGroup viewGroup = this.dialog.parent;
                // One onDone instance is shared by the rate, submit, close and ask-later actions.
                SettingsCallback onDone = new SettingsCallback(this.dialog, 1);
                AppAnalytics.trackEvent("AppRatePopupShown_".concat("btnRate"), "AppRatePopupShown_".concat("btnRate"), "AppRatePopupShown_".concat("btnRate"), "AppRatePopupShown_".concat("btnRate"));
                User user = SelriVioSDK.getInstance().getUser();
                // Falls back to an empty string when there is no user or no email; the submit
                // action receives this value.
                String email = user != null && user.getEmailId() != null ? user.getEmailId() : "";
                // Inflated without a parent and attached to viewGroup only at the end; the email
                // field inside is hidden with View.GONE right after.
                View viewInflate = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.rate_popup, (ViewGroup) null);
                ((EditText) viewInflate.findViewById(R.id.etEmail)).setVisibility(8);
                View rateCard = viewInflate.findViewById(R.id.cvRatePopup);
                SDKTabletUtils tabletUtils = SDKTabletUtils.INSTANCE;
                Resources resources = rateCard.getResources();
                // A null result leaves the card at its layout width. Otherwise, say 600, the card
                // becomes 600 px wide and centred horizontally, but only when its params are
                // RelativeLayout params.
                Integer maxWidth = tabletUtils.popupMaxWidthPx(resources);
                if (maxWidth != null) {
                    int width = maxWidth.intValue();
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) (rateCard.getLayoutParams() instanceof RelativeLayout.LayoutParams ? rateCard.getLayoutParams() : null);
                    if (layoutParams != null) {
                        layoutParams.width = width;
                        layoutParams.addRule(14);
                        rateCard.setLayoutParams(layoutParams);
                    }
                }
                // INVISIBLE keeps the card in layout while hidden; the ViewTask posted at the end
                // receives this card.
                rateCard.setVisibility(4);
                View rateFrame = viewInflate.findViewById(R.id.flRateCard);
                Theme theme = Theme.current();
                Resources resources2 = context.getResources();
                rateFrame.setBackground(resources2.getDrawable(theme.popupBackground()));
                ImageView imageView = (ImageView) viewInflate.findViewById(R.id.ivRateClose);
                imageView.setImageDrawable(resources2.getDrawable(theme.closeIcon()));
                IAMUIUtils.INSTANCE.nudgeCornerClose(imageView);
                // The primary colour goes to the titles and input text, the accent colour to the
                // two secondary CTA labels, and the hint colour to input hints.
                int color = resources2.getColor(theme.primaryTextColor());
                int color2 = resources2.getColor(theme.accentTextColor());
                int color3 = resources2.getColor(theme.hintTextColor());
                ((TextView) viewInflate.findViewById(R.id.tvRateTitle)).setTextColor(color);
                ((TextView) viewInflate.findViewById(R.id.tvRateDesc)).setTextColor(color);
                ((TextView) viewInflate.findViewById(R.id.tvFeedbackUsCTA)).setTextColor(color2);
                ((TextView) viewInflate.findViewById(R.id.tvAskMeLaterCTA)).setTextColor(color2);
                // The rate and feedback submit buttons both get the green button background.
                Iterator it = CollectionsKt.listOf(new Integer[]{Integer.valueOf(R.id.tvRateUsCTA), Integer.valueOf(R.id.tvFeedbackCTA)}).iterator();
                while (it.hasNext()) {
                    ((TextView) viewInflate.findViewById(((Number) it.next()).intValue())).setBackground(resources2.getDrawable(R.drawable.btn_green));
                }
                Iterator it2 = CollectionsKt.listOf(new Integer[]{Integer.valueOf(R.id.etEmail), Integer.valueOf(R.id.etFeedback)}).iterator();
                while (it2.hasNext()) {
                    EditText editText = (EditText) viewInflate.findViewById(((Number) it2.next()).intValue());
                    editText.setTextColor(color);
                    editText.setHintTextColor(color3);
                    editText.setBackgroundTintList(ColorStateList.valueOf(color));
                }
                ((TextInputLayout) viewInflate.findViewById(R.id.tilFeedback)).setDefaultHintTextColor(ColorStateList.valueOf(color3));
                ((ConstraintLayout) viewInflate.findViewById(R.id.clRate)).setVisibility(0);
                ((ConstraintLayout) viewInflate.findViewById(R.id.clFeedback)).setVisibility(4);
                // At this point the rate section is VISIBLE and the feedback section is INVISIBLE.
                View rateUsButton = viewInflate.findViewById(R.id.tvRateUsCTA);
                RateAction rateAction = new RateAction(10, context, onDone);
                // Each button's action is wrapped in a VariantClickListener built from that
                // button, the context, the action and variant 11.
                rateUsButton.setOnClickListener(new VariantClickListener(rateUsButton, context, rateAction, 11));
                // The rate-given flag is stored as soon as the popup is built, before the user
                // presses anything.
                AppAnalytics.setPrefFlag(context, "PREF_RATE_GIVEN");
                View feedbackUsButton = viewInflate.findViewById(R.id.tvFeedbackUsCTA);
                // The feedback-us button gets a DeferredAction over the whole popup view rather
                // than onDone.
                DeferredAction feedbackAction = new DeferredAction(viewInflate, 16);
                feedbackUsButton.setOnClickListener(new VariantClickListener(feedbackUsButton, context, feedbackAction, 11));
                EditText editText2 = (EditText) viewInflate.findViewById(R.id.etFeedback);
                EditText editText3 = (EditText) viewInflate.findViewById(R.id.etEmail);
                View feedbackButton = viewInflate.findViewById(R.id.tvFeedbackCTA);
                // The submit action gets both input fields, the user's email, onDone and the
                // context.
                FeedbackSubmitAction submitAction = new FeedbackSubmitAction(editText2, email, editText3, onDone, context, 1);
                feedbackButton.setOnClickListener(new VariantClickListener(feedbackButton, context, submitAction, 11));
                View closeButton = viewInflate.findViewById(R.id.ivRateClose);
                // Close and ask-later both act on onDone and are told apart by variants 0 and 1.
                PopupAction closeAction = new PopupAction(onDone, 0);
                closeButton.setOnClickListener(new VariantClickListener(closeButton, context, closeAction, 11));
                View askLaterButton = viewInflate.findViewById(R.id.tvAskMeLaterCTA);
                PopupAction askLaterAction = new PopupAction(onDone, 1);
                askLaterButton.setOnClickListener(new VariantClickListener(askLaterButton, context, askLaterAction, 11));
                // Clearing first leaves this popup as the parent's only child; the parent is then
                // made VISIBLE.
                viewGroup.removeAllViews();
                viewGroup.setVisibility(0);
                viewGroup.addView(viewInflate);
                // Posted so the card task runs on the UI thread after the current work, once the
                // popup is attached.
                viewInflate.post(new ViewTask(0, rateCard));
                // The click event is sent only after the popup is in place.
                AppAnalytics.trackEvent("AppRateClick", "AppRateClick", "AppRateClick", "AppRateClick");
                break;
        }
    }
}
