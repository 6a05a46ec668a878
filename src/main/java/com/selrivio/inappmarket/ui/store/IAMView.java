/*
 * Shared base for the store screen and its popups. A subclass calls onCreateView first, which
 * loads the theme and registers for data refreshes. It then calls loadHeaderView and
 * attachGemsCollectAnimView to wire up the gems balance and its fly-up picture. Purchases and
 * redeems go through initiatePurchase and initiateRedeem. Each request is stamped with
 * requestSerial, and its result is delivered on the view's thread only if no newer request or
 * cancel has come since. Rewarded ads are requested from the host callback by showRewardAd, which
 * acts on the first ending event only. onCloseView unregisters the refresh key and hands the
 * container to PopupViewUtils.
 */
package com.selrivio.inappmarket.ui.store;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrivio.SelriVioSDK;
import com.selrivio.inappmarket.R;
import com.selrivio.inappmarket.data.entity.IAMCurrency;
import com.selrivio.inappmarket.data.entity.IAMDataRefreshCallback;
import com.selrivio.inappmarket.data.entity.IAMGemsPurchaseRequest;
import com.selrivio.inappmarket.data.entity.IAMGemsRedeemRequest;
import com.selrivio.inappmarket.data.entity.IAMProduct;
import com.selrivio.inappmarket.data.entity.IAMProductType;
import com.selrivio.inappmarket.data.entity.IAMRewardAdRequestCallback;
import com.selrivio.inappmarket.data.entity.IAMRewardType;
import com.selrivio.inappmarket.data.entity.IAMStoreViewCallback;
import com.selrivio.inappmarket.data.entity.IAMTransactionRequestError;
import com.selrivio.inappmarket.data.entity.PurchaseRequestState;
import com.selrivio.inappmarket.data.service.IAMGemsPurchaseService;
import com.selrivio.inappmarket.data.service.IAMGemsRedeemService;
import com.selrivio.inappmarket.data.service.IAMGoogleService;
import com.selrivio.inappmarket.data.service.IAMHelperService;
import com.selrivio.inappmarket.databinding.IamStoreHeaderViewBinding;
import com.selrivio.inappmarket.ui.store.custom.IAMBackHandleView;
import com.selrivio.inappmarket.utils.IAMUIUtils;
import com.selrivio.sdk.entity.SDKTheme;
import com.selrivio.sdk.utils.PopupViewUtils;

import java.util.List;

import kotlin.Unit;

/**
 * Base of the store and its popups: the host's callback and theme, the gems header, closing, data
 * refreshes, and the purchase and redeem requests the views start.
 */
public abstract class IAMView extends IAMBackHandleView {

    /**
     * Host hooks for closing, rewarded ads and skipping the gem animation; onCloseView and
     * playGemsCollectAnim check it for null.
     */
    private IAMStoreViewCallback callback;
    /**
     * Read from the SDK client in onCreateView and null before that, so the popup styling methods
     * below need onCreateView to have run.
     */
    private SDKTheme theme;
    /**
     * Empty until onCreateView; it builds the refresh key and is passed on when the header opens
     * the gem packs.
     */
    private String screenName = "";
    /**
     * Set by loadHeaderView; refreshHeaderView does nothing while it is null.
     */
    private IamStoreHeaderViewBinding headerViewBinding;
    /**
     * Set by attachGemsCollectAnimView; without it, playGemsCollectAnim only refreshes the
     * balance.
     */
    private ImageView gemsCollectAnimView;
    /**
     * IN_PROCESS from initiatePurchase until its result arrives, then COMPLETED or FAILED;
     * cancelCurrentRequest puts it back to NONE.
     */
    private PurchaseRequestState purchaseRequestState = PurchaseRequestState.NONE;
    /**
     * WATCH_AD_IN_PROCESS while the ad for a watch-ad redeem runs, IN_PROCESS while gems are
     * spent, and NONE again once the result lands or on cancel.
     */
    private RedeemRequestState redeemRequestState = RedeemRequestState.NONE;
    /** Increased by every request and by cancelCurrentRequest; a result of an older request is dropped. */
    private int requestSerial;

    public IAMView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public IAMStoreViewCallback getCallback() {
        return callback;
    }

    public void setCallback(IAMStoreViewCallback callback) {
        this.callback = callback;
    }

    public SDKTheme getTheme() {
        return theme;
    }

    public String getScreenName() {
        return screenName;
    }

    public PurchaseRequestState getPurchaseRequestState() {
        return purchaseRequestState;
    }

    public RedeemRequestState getRedeemRequestState() {
        return redeemRequestState;
    }

    /**
     * Read from the helper service on every call, so the header and the redeem price check both
     * see the current wallet.
     */
    public long getAvailableGems() {
        return IAMHelperService.INSTANCE.getAvailableGems();
    }

    public abstract void showLoaderView();

    public abstract void hideLoaderView();

    /**
     * Checked before each refresh is applied, so a view that has left the screen ignores late
     * refreshes.
     */
    public abstract boolean isViewActive();

    /** Products or transactions changed while the view is shown. */
    public abstract void onDataRefreshed();

    /** The wallet was synced with the server; the view shows its data afresh. */
    public abstract void reloadView();

    /**
     * Takes the theme and registers for data refreshes under "IAM_" + [screenName] until the view
     * closes.
     */
    protected void onCreateView(String screenName) {
        // Stored before registering, so onCloseView can unregister this exact key even when it is
        // called with another name.
        this.screenName = screenName;
        this.theme = SelriVioSDK.getInstance().getClientCallback().sdkTheme();
        SelriVioSDK.getInstance().registerIAMDataRefreshCallback(refreshKey(screenName), new IAMDataRefreshCallback() {
            @Override
            public void onDataRefresh(com.selrivio.inappmarket.data.entity.DataRefreshType refreshType) {
                // Refreshes can arrive after the view has left its container; they are dropped
                // then.
                if (!isViewActive()) return;
                // The balance is refreshed for both kinds of refresh before the subclass redraws.
                refreshHeaderView();
                if (refreshType.reloadStoreView()) {
                    reloadView();
                } else {
                    onDataRefreshed();
                }
            }
        });
    }

    /** Takes the view out of its container, hides the container and tells the host, once. */
    public void onCloseView(String screenName) {
        // Both the given name and the stored one are unregistered, so a caller passing its own
        // SCREEN_NAME also removes the key registered in onCreateView.
        SelriVioSDK.getInstance().unregisterIAMDataRefreshCallback(refreshKey(screenName));
        SelriVioSDK.getInstance().unregisterIAMDataRefreshCallback(refreshKey(this.screenName));
        // A null parent means the view is no longer in a container; in that case the host is not
        // told of a close.
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            PopupViewUtils.hidePopupView(parent);
            if (callback != null) callback.iamClose();
        }
    }

    /**
     * For example, screen name "IAMWatchAdRequestView" gives the key "IAM_IAMWatchAdRequestView".
     */
    private static String refreshKey(String screenName) {
        return "IAM_" + screenName;
    }

    /** Fills the gems header: the balance, and the plus that opens the gem packs of the store. */
    protected void loadHeaderView(IamStoreHeaderViewBinding header) {
        headerViewBinding = header;
        // When the theme has no typeface, the layout's default face is kept.
        if (theme != null && theme.fontTypeface != null) {
            header.tvStoreHeaderGemsCount.setTypeface(theme.fontTypeface);
        }
        refreshHeaderView();
        header.clStoreHeaderGemsView.setOnClickListener(v -> onHeaderGemsClick());
    }

    /**
     * Opens the store on its gems tab in the same container, with this view's callback and screen
     * name; without an Activity context the tap does nothing.
     */
    protected void onHeaderGemsClick() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null && getContext() instanceof Activity) {
            IAMStoreView.Companion.showInAppMarketView((Activity) getContext(), parent, callback, IAMProductType.GEMS, screenName);
        }
    }

    protected void refreshHeaderView() {
        if (headerViewBinding != null) {
            headerViewBinding.tvStoreHeaderGemsCount.setText(IAMUIUtils.INSTANCE.getFormattedNumber(getAvailableGems()));
        }
    }

    /** Adds the gem picture that flies up when gems are added to [root]. */
    protected void attachGemsCollectAnimView(View root) {
        gemsCollectAnimView = new ImageView(getContext());
        gemsCollectAnimView.setImageResource(R.drawable.ic_gem);
        gemsCollectAnimView.setVisibility(View.INVISIBLE);
        ((ViewGroup) root).addView(gemsCollectAnimView, new ViewGroup.LayoutParams(
                getResources().getDimensionPixelSize(R.dimen.iam_gems_collect_size),
                getResources().getDimensionPixelSize(R.dimen.iam_gems_collect_size)));
    }

    /**
     * Refreshes the balance first, so the header shows the new count even when there is no picture
     * or the host skips the animation.
     */
    private void playGemsCollectAnim() {
        refreshHeaderView();
        if (gemsCollectAnimView == null || (callback != null && callback.skipGemsCollectAnim())) return;
        // Fades from opaque to clear over 1000 ms; the delayed post hides the picture after the
        // same 1000 ms so it does not stay visible once the fade ends.
        AlphaAnimation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(1000);
        gemsCollectAnimView.setVisibility(View.VISIBLE);
        gemsCollectAnimView.startAnimation(animation);
        gemsCollectAnimView.postDelayed(() -> gemsCollectAnimView.setVisibility(View.INVISIBLE), 1000);
    }

    /** Drops the result of the request in progress; the view can start another one. */
    protected void cancelCurrentRequest() {
        // Bumping the serial makes every pending result handler and ad callback fail its serial
        // check, so their results are ignored.
        requestSerial++;
        purchaseRequestState = PurchaseRequestState.NONE;
        redeemRequestState = RedeemRequestState.NONE;
    }

    /**
     * Gets [product]: with money through Play Billing, a watch-ad product (and the doubled daily
     * reward) after a rewarded ad, a reward or free product at once.
     */
    protected void initiatePurchase(IAMProduct product, String source, IAMPurchaseRequestViewCallback viewCallback) {
        // Each request takes a fresh serial. For example, this request gets 3; a cancel or newer
        // request moves requestSerial to 4, and this request's result is then dropped.
        final int serial = ++requestSerial;
        purchaseRequestState = PurchaseRequestState.IN_PROCESS;
        // Result handler shared by every payment path; it posts to the view's thread, so state and
        // UI change there whatever thread the service used.
        kotlin.jvm.functions.Function1<IAMTransactionRequestError, Unit> done = error -> {
            post(() -> {
                if (serial != requestSerial) return;
                // A null error means success.
                purchaseRequestState = error == null ? PurchaseRequestState.COMPLETED : PurchaseRequestState.FAILED;
                if (error == null) {
                    // Runs before the view callback, so the balance is already current if that
                    // callback closes the view.
                    playGemsCollectAnim();
                    viewCallback.onPurchaseSuccess();
                } else {
                    viewCallback.onPurchaseFailure(error);
                }
            });
            return Unit.INSTANCE;
        };
        // The Play Billing flow is given the context as an Activity, so this path needs the view
        // to be hosted in one.
        if (product.currency() == IAMCurrency.REAL_MONEY) {
            IAMGoogleService.instance().launchPurchaseFlow((Activity) getContext(), product, done);
        } else if (product.currency() == IAMCurrency.WATCH_AD
                || product.rewardType() == IAMRewardType.DAILY_WATCH_AD_2X_REWARD) {
            // Watch-ad products and the doubled daily reward are granted only after the ad is
            // earned; a failed or closed ad goes straight to done with its error.
            showRewardAd(() -> IAMGemsPurchaseService.INSTANCE.initiatePurchase(new IAMGemsPurchaseRequest(product, source), done), done);
        } else {
            // Gem-priced, reward and free products are granted by the gems purchase service at
            // once.
            IAMGemsPurchaseService.INSTANCE.initiatePurchase(new IAMGemsPurchaseRequest(product, source), done);
        }
    }

    /**
     * Takes [product] for its gems price; with WATCH_AD, each rewarded ad adds the watch-ad gems
     * and the product is taken once they cover the price.
     */
    protected void initiateRedeem(IAMProduct product, IAMCurrency currency, String source, IAMRedeemRequestViewCallback viewCallback) {
        // Unlike initiatePurchase, this leaves purchaseRequestState alone; redeemRequestState
        // tracks this request instead.
        final int serial = ++requestSerial;
        kotlin.jvm.functions.Function1<IAMTransactionRequestError, Unit> done = error -> {
            post(() -> {
                if (serial != requestSerial) return;
                // Reset to NONE whatever the outcome, so the view can start another redeem.
                redeemRequestState = RedeemRequestState.NONE;
                // The loader is hidden here for both outcomes, before the view callback runs.
                hideLoaderView();
                if (error == null) {
                    playGemsCollectAnim();
                    viewCallback.onRedeemSuccess();
                } else {
                    viewCallback.onRedeemFailure(error);
                }
            });
            return Unit.INSTANCE;
        };
        if (currency == IAMCurrency.WATCH_AD) {
            // The ad pays out through the watch-ad gems product. Without one, the request fails at
            // once with PRODUCT_NOT_AVAILABLE, still going through done and so still posted.
            IAMProduct watchAdProduct = IAMHelperService.INSTANCE.watchAdProduct();
            if (watchAdProduct == null) {
                done.invoke(IAMTransactionRequestError.PRODUCT_NOT_AVAILABLE);
                return;
            }
            redeemRequestState = RedeemRequestState.WATCH_AD_IN_PROCESS;
            showRewardAd(() -> {
                redeemRequestState = RedeemRequestState.IN_PROCESS;
                IAMGemsPurchaseService.INSTANCE.initiatePurchase(new IAMGemsPurchaseRequest(watchAdProduct, source), error -> {
                    // The product is redeemed only when the wallet now covers its price. For
                    // example, price 300 and a balance of 250 plus 50 from the ad gives 300, so
                    // the redeem runs. Otherwise done receives the ad purchase's own result.
                    if (error == null && getAvailableGems() >= product.getPrice()) {
                        IAMGemsRedeemService.INSTANCE.initiateRedeem(new IAMGemsRedeemRequest(product, source), done);
                    } else {
                        done.invoke(error);
                    }
                    return Unit.INSTANCE;
                });
            }, done);
        } else {
            redeemRequestState = RedeemRequestState.IN_PROCESS;
            IAMGemsRedeemService.INSTANCE.initiateRedeem(new IAMGemsRedeemRequest(product, source), done);
        }
    }

    /** Has the host show a rewarded ad; [onEarned] runs when it was watched to the end. */
    private void showRewardAd(Runnable onEarned, kotlin.jvm.functions.Function1<IAMTransactionRequestError, Unit> onFailed) {
        // Captures the serial current when the ad is requested; a cancel or new request made
        // afterwards turns every event of this ad into a no-op.
        final int serial = requestSerial;
        callback.iamShowRewardAd(new IAMRewardAdRequestCallback() {
            // Set by the first ending event, so only one of earned, failed or closed is acted on;
            // for example, a close after the reward was earned is ignored.
            private boolean finished;

            private boolean finish() {
                if (finished || serial != requestSerial) return false;
                finished = true;
                return true;
            }

            @Override
            public void onRewardedAdLoaded(boolean isLoaded) {
            }

            @Override
            public void rewardVideoLoading() {
            }

            @Override
            public void rewardVideoLoadRequested() {
            }

            @Override
            public void onRewardedAdFailedToLoad(String errorMessage) {
                if (finish()) onFailed.invoke(IAMTransactionRequestError.REWARD_AD_NOT_AVAILABLE);
            }

            @Override
            public void onRewardedAdFailedToShow(String errorMessage) {
                if (finish()) onFailed.invoke(IAMTransactionRequestError.REWARD_AD_NOT_AVAILABLE);
            }

            @Override
            public void onUserEarnedReward() {
                if (finish()) onEarned.run();
            }

            @Override
            public void onRewardedAdClosed() {
                // Closing the ad before the reward is earned ends the request as cancelled.
                if (finish()) onFailed.invoke(IAMTransactionRequestError.REQUEST_CANCELLED);
            }
        });
    }

    /** The close button of a popup shown in [rootView]. */
    protected Drawable popupCloseDrawable(ViewGroup rootView, IAMProductType productType) {
        // Reads the theme's close button, so the theme must already be loaded.
        return rootView.getContext().getResources().getDrawable(theme.btnStoreClose);
    }

    /** The card background [background] of a popup shown in [rootView]. */
    protected Drawable popupCardBackground(ViewGroup rootView, int background) {
        return rootView.getContext().getResources().getDrawable(background);
    }

    /** Gives a popup's call-to-action the client's variant of [baseBackground] and the theme's text colour. */
    protected void applyPopupCta(ViewGroup rootView, TextView cta, int baseBackground) {
        // IAMButtonBackgrounds picks the client's drawable from the base resource.
        cta.setBackground(IAMButtonBackgrounds.INSTANCE.drawable(rootView.getContext(), baseBackground));
        // A colour of 0 means the theme sets none, and the layout's text colour stays.
        if (theme.popupCtaTextColor != 0) {
            cta.setTextColor(rootView.getContext().getResources().getColor(theme.popupCtaTextColor));
        }
    }

    /** Gives a popup's texts the theme's text colour. */
    protected void applyPopupTextColors(ViewGroup rootView, List<? extends TextView> textViews) {
        // With no themed colour, the texts keep their layout colours.
        if (theme.primaryTextColor == 0) return;
        int color = rootView.getContext().getResources().getColor(theme.primaryTextColor);
        for (TextView textView : textViews) {
            textView.setTextColor(color);
        }
    }
}
