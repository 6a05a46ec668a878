package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selrivio.GameRootActivity;
import com.selrivio.badges.view.BadgesPopupHelper;
import com.selrivio.checkers.R;
import com.selrivio.checkers.model.GameVariant;
import com.selrivio.checkers.model.Level;
import com.selrivio.checkers.view.activity.BaseGamePlayActivity;
import com.selrivio.checkers.view.activity.DifficultySelectionActivity;
import com.selrivio.inappmarket.data.entity.IAMProduct;
import com.selrivio.inappmarket.data.entity.IAMProductType;
import com.selrivio.inappmarket.data.entity.IAMUserProduct;
import com.selrivio.inappmarket.ui.store.IAMFullScreenSpotView;
import com.selrivio.inappmarket.ui.store.IAMRemoveAdsPopupView;
import com.selrivio.inappmarket.ui.store.IAMStoreView;
import com.selrivio.inappmarket.ui.store.IAMWatchAdMarketingPopupView;
import com.selrivio.inappmarket.ui.store.IAMWatchAdPopupView;
import com.selrivio.inappmarket.ui.store.adapter.InventoryProductAdapter;
import com.selrivio.inappmarket.utils.ClickGuard;
import com.selrivio.sdk.callback.CommonCallback;
import com.selrivio.sdk.utils.GameToast;
import com.inmobi.media.Vj;
import com.inmobi.media.ads.network.inmobiJson.model.Image;
import com.ironsource.D8;
import com.mbridge.msdk.config.dynamic.baseview.cusview.FeedBackLinerLayout;

import java.util.LinkedHashMap;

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
            // Any kind not listed below, including out-of-range values, falls through to this
            // handler, so a new kind needs its own case or it runs this one with the wrong casts.
            default:
                Vj.a((Vj)obj1, (Image)obj, view);
                return;

            case 13: // '\r'
                IAMWatchAdPopupView.onActionClick((IAMWatchAdPopupView)obj1, (String)obj, view);
                return;

            case 12: // '\f'
                IAMWatchAdMarketingPopupView.onActionClick((IAMWatchAdMarketingPopupView)obj1, (String)obj, view);
                return;

            case 11: // '\013'
                IAMStoreView.onProductClick((IAMStoreView)obj1, (IAMProduct)obj, view);
                return;

            case 10: // '\n'
                IAMStoreView.onProductTypeClick((IAMStoreView)obj1, (IAMProductType)obj, view);
                return;

            case 9: // '\t'
                IAMRemoveAdsPopupView.onActionClick((IAMRemoveAdsPopupView)obj1, (String)obj, view);
                return;

            case 8: // '\b'
                IAMRemoveAdsPopupView.onProductClick((IAMRemoveAdsPopupView)obj1, (IAMProduct)obj, view);
                return;

            case 7: // '\007'
                IAMFullScreenSpotView.onActionClick((IAMFullScreenSpotView)obj1, (String)obj, view);
                return;

            case 0: // '\0'
                BadgesPopupHelper.onSeeAllBadgesClick((GameRootActivity)obj1, (CommonCallback)obj, view);
                return;

            case 1: // '\001'
            {
                // Kind 1 expects a GameOverBinding target and a BaseGamePlayActivity payload, the
                // reverse of most other branches.
                GameOverBinding binding = (GameOverBinding)obj1;
                BaseGamePlayActivity activity = (BaseGamePlayActivity)obj;
                i = BaseGamePlayActivity.SCREEN_CODE;
                View actionView = (TextView)binding.actionText;
                GamePlayAction action = new GamePlayAction(activity, 0);
                // ClickGuard rejects rapid repeat clicks; the action only runs once the bounce
                // animation ends, so a rejected click does nothing.
                if (ClickGuard.INSTANCE.allowClick(actionView))
                {
                    Animation animation = AnimationUtils.loadAnimation(activity, R.anim.bounce);
                    animation.setAnimationListener(new AnimationEndListener(1, animation, action));
                    actionView.startAnimation(animation);
                    return;
                }
                break;
            }

            case 2: // '\002'
                D8.b((D8)obj1, (D8.b)obj, view);
                return;

            case 4: // '\004'
            {
                // Kind 4 selects a difficulty level; a locked level shows an unlock toast instead.
                DifficultySelectionActivity activity = (DifficultySelectionActivity)obj1;
                Level level = (Level)obj;
                if (activity.selectedVariant.isLevelUnlocked(level))
                {
                    // Reselecting the current level is a no-op, which avoids redundant redraws and
                    // a duplicate analytics event.
                    if (activity.selectedLevel != level)
                    {
                        activity.selectedVariant.setDifficultyLevel(level);
                        TextView selectedText = (TextView)activity.findViewById(com.selrivio.checkers.R.id.tv_selected_difficulty);
                        StringBuilder stringbuilder = new StringBuilder();
                        stringbuilder.append(level.displayName());
                        stringbuilder.append(" ");
                        stringbuilder.append(activity.getString(com.selrivio.checkers.R.string.level));
                        selectedText.setText(stringbuilder.toString());
                        DifficultySelectionBinding binding = activity.binding;
                        // A missing binding means the view was never inflated; this throws rather
                        // than continuing.
                        if (binding == null)
                        {
                            NullChecks.throwUninitialized("binding");
                            throw null;
                        }
                        ViewGroup container = binding.levelContainer;
                        int k = 0;
                        // k is j + 1 before the body runs, so the loop advances one child at a
                        // time even though the update clause reads j = k.
                        for(int j = 0; j < container.getChildCount(); j = k)
                        {
                            k = j + 1;
                            View child = container.getChildAt(j);
                            if (child == null)
                                throw new IndexOutOfBoundsException();
                            // Only children tagged with a String take part; each tag is compared
                            // with a level key.
                            if (child.getTag() instanceof String)
                            {
                                if (NullChecks.areEqual(level.key(), ((String)child.getTag()).toString()))
                                {
                                    ((ImageView)child.findViewById(com.selrivio.checkers.R.id.bgDifficultyMode)).setImageDrawable(activity.getResources().getDrawable(activity.theme.selectedBackground()));
                                    ((ImageView)child.findViewById(com.selrivio.checkers.R.id.ivDifficultySelected)).setVisibility(0);
                                    activity.bindLevelItem(child, level, true);
                                } else
                                {
                                    // Uses the previous selectedLevel, so this must run before
                                    // selectedLevel is reassigned below.
                                    if (((String)child.getTag()).toString().equals(activity.selectedLevel.key()))
                                    {
                                        ((ImageView)child.findViewById(com.selrivio.checkers.R.id.bgDifficultyMode)).setImageDrawable(activity.getResources().getDrawable(activity.theme.unselectedBackground()));
                                        ((ImageView)child.findViewById(com.selrivio.checkers.R.id.ivDifficultySelected)).setVisibility(4);
                                        activity.bindLevelItem(child, activity.selectedLevel, false);
                                    }
                                }
                            }
                        }

                        // Updated only after the loop, because the loop needs the old value to
                        // find and clear the previous selection.
                        activity.selectedLevel = level;
                        DifficultySelectionActivity.trackEvent(activity, "DifficultySelected", "DifficultySelection", activity.selectedVariant.key(), StringFormat.joinKeys(activity.selectedVariant.key(), level.key()));
                    }
                } else
                {
                    DifficultySelectionBinding binding = activity.binding;
                    if (binding == null)
                    {
                        NullChecks.throwUninitialized("binding");
                        throw null;
                    }
                    Button button = binding.unlockButton;
                    GameToast.Type type = GameToast.Type.INFO;
                    String message = activity.getResources().getString(com.selrivio.checkers.R.string.unlock_level);
                    ToastHelper.show(activity, button, type, message, null, 16);
                    return;
                }
                return;
            }

            case 3: // '\003'
            {
                // Kind 3 expects a ForcedCaptureViews target and a DifficultySelectionActivity
                // payload.
                ForcedCaptureViews views = (ForcedCaptureViews)obj1;
                DifficultySelectionActivity activity = (DifficultySelectionActivity)obj;
                i = DifficultySelectionActivity.ZERO;
                View rootView = views.root;
                SettingsClickListener listener = new SettingsClickListener(activity, 1);
                if (ClickGuard.INSTANCE.allowClick(rootView))
                {
                    Animation animation1 = AnimationUtils.loadAnimation(activity, R.anim.bounce);
                    animation1.setAnimationListener(new AnimationEndListener(1, animation1, listener));
                    rootView.startAnimation(animation1);
                    return;
                }
                break;
            }

            case 5: // '\005'
            {
                DifficultySelectionActivity activity = (DifficultySelectionActivity)obj1;
                GameVariant variant = (GameVariant)obj;
                // Choosing the already shown variant skips both the redraw and the analytics
                // event.
                if (activity.selectedVariant != variant)
                {
                    activity.showVariant(variant, false);
                    LinkedHashMap params = AnalyticsEvents.buildCategoryOnlineParams("DifficultySelection", String.valueOf(activity.modeTag), StringFormat.joinKeys(activity.modeTag, variant.key()), variant, 48);
                    AppAnalytics.INSTANCE.logEventWithParams("GameVariantSelected", params, "");
                }
                return;
            }

            case 14: // '\016'
                InventoryProductAdapter.onUserProductClick((InventoryProductAdapter)obj1, (IAMUserProduct)obj, view);
                return;

            case 6: // '\006'
                FeedBackLinerLayout.b((FeedBackLinerLayout)obj1, (RadioButton)obj, view);
                return;

            case 15: // '\017'
            {
                SettingsDialog dialog = (SettingsDialog)obj1;
                ConsentOption option = (ConsentOption)obj;
                SettingsDialogBinding dialogViews = dialog.views;
                // dialog.views must be bound before the dialog can take clicks; otherwise this
                // throws.
                if (dialogViews == null)
                {
                    NullChecks.throwUninitialized("b");
                    throw null;
                }
                View consentView = dialogViews.consentButton;
                Activity dialogActivity = dialog.activity;
                ConsentRevokeListener consentrevokelistener = new ConsentRevokeListener(dialog, option);
                // As in the other animated branches, the consent action runs only after the bounce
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
