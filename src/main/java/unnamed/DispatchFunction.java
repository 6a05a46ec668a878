/*
 * Bundles many one-argument callbacks into one FieldTransform class. kind picks the body that
 * invoke runs, and first and second hold the two captured values that body needs, cast at the
 * point of use. Many bodies pass their values straight to a static helper. Others clean up pending
 * work when a throwable or result arrives, draw content before an overlay, latch a flag, or write
 * a preference. The largest body resolves a font request. It picks the closest resource font,
 * loads it through a cache guarded by a lock, and otherwise asks the platform for a named or
 * default typeface.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.selrivio.checkers.R;
import com.selrivio.checkers.view.activity.BaseGamePlayActivity;
import com.selrivio.inappmarket.ui.navigation.BaseScreen;
import com.selrivio.inappmarket.ui.screen.chat.EmojiChatTooltipKt;
import com.selrivio.inappmarket.ui.screen.chat.GameChatSheetKt;
import com.selrivio.inappmarket.ui.screen.friends.FriendsSearchScreenKt;
import com.selrivio.inappmarket.ui.screen.playerprofile.BuddyCelebrationKt;
import com.selrivio.inappmarket.ui.screen.profile.AvatarSelectionUiState;
import com.selrivio.inappmarket.ui.screen.profile.ImageSelectionUiState;
import com.selrivio.inappmarket.ui.screen.profile.ProfileViewModel;
import com.selrivio.inappmarket.ui.screen.profile.popup.AvatarSelectionPopupKt;
import com.selrivio.inappmarket.ui.screen.profile.popup.EditProfilePopupKt;
import com.selrivio.inappmarket.ui.screen.profile.popup.ImageSelectionPopupKt;
import com.selrivio.inappmarket.ui.theme.SelriVioComponents;
import com.selrivio.inappmarket.ui.theme.SelriVioDimension;
import com.selrivio.sdk.client.GGAchievementClient;
import com.selrivio.sdk.client.multiplayer.game.GamePlayManagerV5;
import com.selrivio.sdk.client.signin.v2.GameDataStoreV2;
import com.selrivio.sdk.client.signin.v2.GameDataV2;
import com.selrivio.sdk.entity.EmojiChat;
import com.selrivio.sdk.utils.GameToast;
import com.selrivio.sdk.xsell.CrossSell;
import com.selrivio.sdk.xsell.XsellLogic;
import com.inmobi.media.Ha;
import com.inmobi.media.Vf;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class DispatchFunction implements FieldTransform {
    /**
     * The constructor does not check this value: kinds 0 through 28 each have a body, and any
     * other value runs the default body.
     */
    public final int kind;
    /**
     * Its type depends on kind and is checked only by the cast in invoke, so a mismatch fails
     * there with a ClassCastException.
     */
    public final Object first;
    public final Object second;

    public DispatchFunction(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object p1) {
        switch (this.kind) {
            case 0: {
                WaiterQueue this$0 = (WaiterQueue) this.first;
                Waiter task = (Waiter) this.second;
                Throwable it = (Throwable) p1;

                ((WaiterQueueImpl) this$0).remove(task);
                return UnitValue.INSTANCE;
            }
            case 1: {
                // Passes both captured values and the argument unchanged to the helper and returns
                // whatever it returns; the other forwarding kinds follow the same pattern.
                return SelriVioComponents.areLayersEqual$lambda$4((ColorLayer) this.first, (ColorLayer) this.second, (LayerDrawScope) p1);
            }
            case 2: {
                return AvatarSelectionPopupKt.ShowAvatarSelectionPopup$lambda$25((AvatarSelectionUiState.Visible) this.first, (ProfileViewModel) this.second, (PopupGridScope) p1);
            }
            case 3: {
                ResultLauncherHost this$0 = (ResultLauncherHost) this.first;
                ResultRequest onFinish = (ResultRequest) this.second;
                ResultRegistrar $this$registerForActivityResult = (ResultRegistrar) p1;

                UnitValue unit = UnitValue.INSTANCE;
                // Cancels any pending job before clearing the field, then completes the finish
                // signal once and clears it. A repeated call therefore finds both fields null and
                // does nothing more.
                JobHandle pendingJob = this$0.pendingJob;
                if (pendingJob != null) {
                    pendingJob.cancel();
                }
                this$0.pendingJob = null;
                CompletionSignal completion = onFinish.completion;
                if (completion != null) {
                    completion.complete(unit);
                }
                onFinish.completion = null;
                return unit;
            }
            case 4: {
                ClipCapture this$0 = (ClipCapture) this.first;
                VideoSession video = (VideoSession) this.second;
                OutputChannel outCh = (OutputChannel) p1;

                // Attaches the video before building the callback that captures it. The output
                // channel argument is not used.
                this$0.attach(video);
                return new CaptureCallback(0, this$0, video);
            }
            case 5: {
                BaseGamePlayActivity this$0 = (BaseGamePlayActivity) this.first;
                String $screenName = (String) this.second;
                File file = (File) p1;

                UnitValue unit = UnitValue.INSTANCE;
                // Clears the pending flag and hides the loader before any other step, so the
                // screen is reset even when the activity is finishing.
                this$0.reviewVideoPending = false;
                this$0.hideAdLoaderView("ReviewVideo");
                LinkedHashMap params =
                    AnalyticsEvents.INSTANCE.buildModeParams($screenName, file != null ? "VideoReady" : "VideoFailed", this$0.gameMode, this$0.gameLevel);
                AppAnalytics.INSTANCE.logEventWithParams("ReviewShare", params, "");
                // Analytics has already been sent at this point; only the share sheet or the error
                // toast is skipped for an activity that is finishing or destroyed.
                if (!this$0.isFinishing() && !this$0.isDestroyed()) {
                    if (file != null) {
                        try {
                            // FileProvider resolves the URI only if this authority, the package
                            // name plus ".badge.share.provider", matches a provider declared for
                            // the app; otherwise it throws and the catch below handles it.
                            Uri uri = FileProvider.getUriForFile(this$0, this$0.getPackageName() + ".badge.share.provider", file);
                            Intent intent = new Intent("android.intent.action.SEND");
                            intent.setType("video/mp4");
                            intent.putExtra("android.intent.extra.STREAM", uri);
                            // Flag 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION, which lets the app
                            // picked in the chooser read the shared content URI.
                            intent.addFlags(1);
                            this$0.startActivity(Intent.createChooser(intent, null));
                        } catch (Exception e) {
                            // Failures in building the URI or starting the chooser are recorded
                            // with the error reporter and logged, not rethrown.
                            ErrorReporterCore core = LoggerProvider.getInstance().core;
                            Map emptyAttributes = Collections.EMPTY_MAP;
                            ErrorRecording.record(core, e, (TaskWorker) core.workers.common);
                            Log.e("BaseGamePlayActivity", "", e);
                        }
                    } else {
                        // A null file means the video could not be produced, so an error toast is
                        // shown, anchored to the binding's toastAnchor view.
                        ImageView imageView = this$0.getBinding().toastAnchor;
                        GameToast.Type type = GameToast.Type.ERROR;
                        String string = this$0.getString(R.string.review_video_failed);
                        ToastUtils.show(this$0, imageView, type, string, null, 16);
                    }
                }
                return unit;
            }
            case 6: {
                FlowObserverScope $this$flowObserver = (FlowObserverScope) this.first;
                BaseScreen this$0 = (BaseScreen) this.second;
                OutputChannel stateChannel = (OutputChannel) p1;

                return BaseScreen.observeLifecycle$lambda$3$lambda$2($this$flowObserver, this$0, stateChannel);
            }
            case 7: {
                ShapePath this$0 = (ShapePath) this.first;
                PaintBrush trackPainter = (PaintBrush) this.second;
                ContentDrawer $this$graphicsLayer = (ContentDrawer) p1;

                // The content is drawn first, so the path drawn with the brush sits on top of it.
                $this$graphicsLayer.drawContent();
                DrawOps.drawPathWithBrush($this$graphicsLayer, this$0, trackPainter, 0.0f, null, 60);
                return UnitValue.INSTANCE;
            }
            case 8: {
                PathHolder this$0 = (PathHolder) this.first;
                PaintBrush barPainter = (PaintBrush) this.second;
                ContentDrawer $this$graphicsLayer = (ContentDrawer) p1;

                $this$graphicsLayer.drawContent();
                DrawOps.drawPathWithBrush($this$graphicsLayer, this$0.path, barPainter, 0.0f, null, 60);
                return UnitValue.INSTANCE;
            }
            case 9: {
                TaskWrapper this$0 = (TaskWrapper) this.first;
                FailureCallback onFailureListener = (FailureCallback) this.second;
                Throwable it = (Throwable) p1;

                ((TaskImpl) this$0.task).removeListener(onFailureListener);
                return UnitValue.INSTANCE;
            }
            case 10: {
                return BuddyCelebrationKt.drawBadgeRing$lambda$22((ColorLayer) this.first, (SelriVioDimension) this.second, (DrawOps) p1);
            }
            case 11: {
                PageView view = (PageView) this.first;
                BooleanHolder isCurrentPageDescendant = (BooleanHolder) this.second;
                NodeScope it = (NodeScope) p1;

                // The holder latches: once any node contains the view it stays true. The return
                // value is true while nothing has matched and false from the first match onward.
                boolean matched = it.containsView(view);
                isCurrentPageDescendant.value = isCurrentPageDescendant.value || matched;
                return Boolean.valueOf(!isCurrentPageDescendant.value);
            }
            case 12: {
                PageLayout view = (PageLayout) this.first;
                BooleanHolder isCurrentPageDescendant = (BooleanHolder) this.second;
                NodeScope it = (NodeScope) p1;

                // Same latch as the previous kind, but it tests for the page layout instead of a
                // view.
                boolean matched = it.containsPage(view);
                isCurrentPageDescendant.value = isCurrentPageDescendant.value || matched;
                return Boolean.valueOf(!isCurrentPageDescendant.value);
            }
            case 13: {
                RingModel this$0 = (RingModel) this.first;
                PaintBrush ring = (PaintBrush) this.second;
                ContentDrawer $this$graphicsLayer = (ContentDrawer) p1;

                $this$graphicsLayer.drawContent();
                // The ring is drawn over the content only while either state value is true;
                // otherwise only the content is drawn.
                if (((Boolean) this$0.highlighted.getValue()).booleanValue() || ((Boolean) this$0.selected.getValue()).booleanValue()) {
                    DrawOps.drawRectWithBrush($this$graphicsLayer, ring, 0L, 0L, 0.0f, null, 126);
                }
                return UnitValue.INSTANCE;
            }
            case 14: {
                return CrossSell.fetchLogo((Context) this.first, (LogoTarget) this.second, (XsellLogic.LogoFetch) p1);
            }
            case 15: {
                final DirectoryLinkPresenter this$0 = (DirectoryLinkPresenter) this.first;
                final DirectoryLink displayDirectoryZipLink = (DirectoryLink) this.second;
                DispatchContext it = (DispatchContext) p1;

                // Hands the dispatch context and the captured link to the presenter's dispatcher.
                this$0.dispatcher.dispatch(it, displayDirectoryZipLink);
                return UnitValue.INSTANCE;
            }
            case 16: {
                return EditProfilePopupKt.CommonField$lambda$33$lambda$26$lambda$24$lambda$23((FocusHandle) this.first, (NoArgCallback) this.second, (KeyboardActionContext) p1);
            }
            case 17: {
                // The result of the call is not used; this kind always returns unit.
                ItemListHandler.onItemsLoaded((ItemSource) this.first, (ItemListHandler) this.second, (List) p1);
                return UnitValue.INSTANCE;
            }
            case 18: {
                return EmojiChatTooltipKt.EmojiChatTooltip$lambda$7$lambda$6((NoArgCallback) this.first, (TooltipState) this.second, (EmojiChat) p1);
            }
            case 19: {
                WaiterQueue this$0 = (WaiterQueue) this.first;
                QueuedWaiter task = (QueuedWaiter) this.second;
                Throwable it = (Throwable) p1;

                ((WaiterQueueImpl) this$0).remove(task);
                return UnitValue.INSTANCE;
            }
            case 20: {
                // Resolves a font request. Resource font families are matched first by style and
                // weight, then loaded through the cache or the fallback. A null result from that
                // step leads to a lookup of platform typefaces. onAsyncCompletion is passed only
                // to the async job path.
                FontResolver this$0 = (FontResolver) this.first;
                FontRequest typefaceRequest = (FontRequest) this.second;
                FieldTransform onAsyncCompletion = (FieldTransform) p1;

                AsyncFontLoader asyncLoader = this$0.asyncLoader;
                PlatformLoader platformLoader = this$0.platformLoader;
                FallbackResolver fallback = this$0.fallback;
                FontFamilyRef family = typefaceRequest.family;
                Object result;
                // Only families that list resource fonts go through matching; other families leave
                // result null and reach the platform lookup further down.
                if (!(family instanceof FontListFamily)) {
                    result = null;
                } else {
                    List fonts = ((FontListFamily) family).fonts;
                    FontWeightValue weight = typefaceRequest.weight;
                    int style = typefaceRequest.style;
                    ArrayList matched = new ArrayList<>(fonts.size());
                    Collection fontCollection = (Collection) fonts;
                    int fontCount = fontCollection.size();
                    for (int i = 0; i < fontCount; i++) {
                        Object font = fonts.get(i);
                        // A font matches directly only when its weight and its style both equal
                        // the request.
                        if (Comparisons.areEqual(((ResourceFont) font).weight, weight) && ((ResourceFont) font).style == style) {
                            matched.add(font);
                        }
                    }
                    // No exact match: matching moves to the closest weight, preferring fonts of
                    // the requested style.
                    if (matched.isEmpty()) {
                        ArrayList styleMatched = new ArrayList<>(fonts.size());
                        int styleCount = fontCollection.size();
                        for (int i = 0; i < styleCount; i++) {
                            Object font = fonts.get(i);
                            if (((ResourceFont) font).style == style) {
                                styleMatched.add(font);
                            }
                        }
                        // If no font has the requested style, every font stays a candidate and
                        // only weight decides.
                        List candidates = (List) (!styleMatched.isEmpty() ? styleMatched : fonts);
                        int lowerComparison = weight.compareWeight(FontWeightValue.LOWER);
                        int weightValue = weight.value;
                        // No exact weight match: pick the closest available weight
                        if (lowerComparison < 0) {
                            Collection candidateCollection = (Collection) candidates;
                            int candidateCount = candidateCollection.size();
                            FontWeightValue below = null;
                            FontWeightValue above = null;
                            for (int i = 0; i < candidateCount; i++) {
                                FontWeightValue candidateWeight = ((ResourceFont) candidates.get(i)).weight;
                                int candidateValue = candidateWeight.value;
                                // Tracks the heaviest weight below the request and the lightest
                                // weight at or above it. An equal weight sets both and ends the
                                // scan at once.
                                if (Comparisons.compare(candidateValue, weightValue) < 0) {
                                    if (below == null || Comparisons.compare(candidateValue, below.value) > 0) {
                                        below = candidateWeight;
                                    }
                                } else {
                                    if (Comparisons.compare(candidateValue, weightValue) <= 0) {
                                        below = candidateWeight;
                                        above = below;
                                        break;
                                    }
                                    if (above == null || Comparisons.compare(candidateValue, above.value) < 0) {
                                        above = candidateWeight;
                                    }
                                }
                            }
                            // For example, with a request of 300 under LOWER and candidates 200
                            // and 600, below is 200 and is chosen. With only 600, below is null
                            // and 600 is used.
                            if (below == null) {
                                below = above;
                            }
                            // Collects every candidate carrying the chosen weight; a null weight
                            // matches nothing, which leaves the list empty.
                            matched = new ArrayList<>(candidates.size());
                            int matchCount = candidateCollection.size();
                            for (int i = 0; i < matchCount; i++) {
                                Object font = candidates.get(i);
                                if (Comparisons.areEqual(((ResourceFont) font).weight, below)) {
                                    matched.add(font);
                                }
                            }
                        } else {
                            FontWeightValue upper = FontWeightValue.UPPER;
                            // Requests heavier than UPPER flip the preference. For example, with a
                            // request of 800 and candidates 400, 600 and 900, above is 900 and is
                            // chosen. With only 400 and 600, above stays null and 600 is used.
                            if (weight.compareWeight(upper) > 0) {
                                Collection candidateCollection = (Collection) candidates;
                                int candidateCount = candidateCollection.size();
                                FontWeightValue below = null;
                                FontWeightValue above = null;
                                for (int i = 0; i < candidateCount; i++) {
                                    FontWeightValue candidateWeight = ((ResourceFont) candidates.get(i)).weight;
                                    int candidateValue = candidateWeight.value;
                                    if (Comparisons.compare(candidateValue, weightValue) < 0) {
                                        if (below == null || Comparisons.compare(candidateValue, below.value) > 0) {
                                            below = candidateWeight;
                                        }
                                    } else {
                                        if (Comparisons.compare(candidateValue, weightValue) <= 0) {
                                            below = candidateWeight;
                                            above = below;
                                            break;
                                        }
                                        if (above == null || Comparisons.compare(candidateValue, above.value) < 0) {
                                            above = candidateWeight;
                                        }
                                    }
                                }
                                if (above != null) {
                                    below = above;
                                }
                                matched = new ArrayList<>(candidates.size());
                                int matchCount = candidateCollection.size();
                                for (int i = 0; i < matchCount; i++) {
                                    Object font = candidates.get(i);
                                    if (Comparisons.areEqual(((ResourceFont) font).weight, below)) {
                                        matched.add(font);
                                    }
                                }
                            } else {
                                // Requests between LOWER and UPPER first look only at candidates
                                // no heavier than UPPER, preferring the nearest weight at or above
                                // the request, then the nearest weight below it.
                                Collection candidateCollection = (Collection) candidates;
                                int candidateCount = candidateCollection.size();
                                FontWeightValue below = null;
                                FontWeightValue above = null;
                                for (int i = 0; i < candidateCount; i++) {
                                    FontWeightValue candidateWeight = ((ResourceFont) candidates.get(i)).weight;
                                    if (Comparisons.compare(candidateWeight.value, upper.value) <= 0) {
                                        int candidateValue = candidateWeight.value;
                                        if (Comparisons.compare(candidateValue, weightValue) < 0) {
                                            if (below == null || Comparisons.compare(candidateValue, below.value) > 0) {
                                                below = candidateWeight;
                                            }
                                        } else {
                                            if (Comparisons.compare(candidateValue, weightValue) <= 0) {
                                                below = candidateWeight;
                                                above = below;
                                                break;
                                            }
                                            if (above == null || Comparisons.compare(candidateValue, above.value) < 0) {
                                                above = candidateWeight;
                                            }
                                        }
                                    }
                                }
                                if (above != null) {
                                    below = above;
                                }
                                matched = new ArrayList<>(candidates.size());
                                int matchCount = candidateCollection.size();
                                for (int i = 0; i < matchCount; i++) {
                                    Object font = candidates.get(i);
                                    if (Comparisons.areEqual(((ResourceFont) font).weight, below)) {
                                        matched.add(font);
                                    }
                                }
                                // Runs only when no candidate at or below UPPER matched. It scans
                                // candidates at UPPER or heavier and again prefers the nearest
                                // weight at or above the request.
                                if (matched.isEmpty()) {
                                    FontWeightValue lowerLimit = FontWeightValue.UPPER;
                                    int rangeCount = candidateCollection.size();
                                    FontWeightValue lowerMatch = null;
                                    FontWeightValue upperMatch = null;
                                    for (int i = 0; i < rangeCount; i++) {
                                        FontWeightValue candidateWeight = ((ResourceFont) candidates.get(i)).weight;
                                        if (lowerLimit == null || Comparisons.compare(candidateWeight.value, lowerLimit.value) >= 0) {
                                            int candidateValue = candidateWeight.value;
                                            if (Comparisons.compare(candidateValue, weightValue) < 0) {
                                                if (lowerMatch == null || Comparisons.compare(candidateValue, lowerMatch.value) > 0) {
                                                    lowerMatch = candidateWeight;
                                                }
                                            } else {
                                                if (Comparisons.compare(candidateValue, weightValue) <= 0) {
                                                    lowerMatch = candidateWeight;
                                                    upperMatch = lowerMatch;
                                                    break;
                                                }
                                                if (upperMatch == null || Comparisons.compare(candidateValue, upperMatch.value) < 0) {
                                                    upperMatch = candidateWeight;
                                                }
                                            }
                                        }
                                    }
                                    if (upperMatch != null) {
                                        lowerMatch = upperMatch;
                                    }
                                    matched = new ArrayList<>(candidates.size());
                                    int rangeMatchCount = candidateCollection.size();
                                    for (int i = 0; i < rangeMatchCount; i++) {
                                        Object font = candidates.get(i);
                                        if (Comparisons.areEqual(((ResourceFont) font).weight, lowerMatch)) {
                                            matched.add(font);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    FontCache cache = asyncLoader.cache;
                    ResultPair loadResult;
                    if (matched.size() > 0) {
                        // The first font in list order with the chosen weight is loaded.
                        ResourceFont font = (ResourceFont) matched.get(0);
                        CacheLock lock = (CacheLock) cache.lock;
                        Object typeface;
                        cacheLookup: {
                            // Checks loaded typefaces first, then the store of recorded failures,
                            // under the cache lock. A hit returns the stored value, which is null
                            // for a recorded failure.
                            synchronized (lock) {
                                FontCacheKey key = new FontCacheKey(font);
                                CacheEntry entry = (CacheEntry) ((LruStore) cache.resultCache).get(key);
                                if (entry == null) {
                                    entry = (CacheEntry) ((SimpleStore) cache.failureCache).get(key);
                                }
                                if (entry != null) {
                                    typeface = entry.value;
                                    break cacheLookup;
                                }
                            }
                            // Loading runs outside the lock. The typeface is read from the
                            // resource, then the font's variation settings are applied to it.
                            try {
                                Context context = platformLoader.context;
                                if (font instanceof ResourceFont) {
                                    Typeface loaded = ResourceFonts.load(context, font.resId);
                                    typeface = FontVariations.apply(loaded, font.settings, context);
                                } else {
                                    typeface = null;
                                }
                            } catch (Exception e) {
                                // An exception during loading uses the fallback's typeface, which
                                // is then cached under this font's key like a loaded one.
                                typeface = fallback.invoke(typefaceRequest);
                            }
                            FontCacheKey key = new FontCacheKey(font);
                            synchronized ((CacheLock) cache.lock) {
                                // A null typeface is kept in the failure store, so later requests
                                // for this font skip loading.
                                if (typeface == null) {
                                    ((SimpleStore) cache.failureCache).put(key, new CacheEntry(null));
                                } else {
                                    ((LruStore) cache.resultCache).put(key, new CacheEntry(typeface));
                                }
                            }
                        }
                        // A null typeface, cached or fresh, is replaced by the fallback's result
                        // before synthesis adapts it to the requested weight and style.
                        Object resolved = typeface == null ? fallback.invoke(typefaceRequest) : typeface;
                        Object synthesized = SynthesisHelper.apply(typefaceRequest.synthesis, resolved, font, typefaceRequest.weight, typefaceRequest.style);
                        loadResult = new ResultPair(null, synthesized);
                    } else {
                        // When no candidate has the chosen weight, the fallback handles the whole
                        // request.
                        Object resolved = fallback.invoke(typefaceRequest);
                        loadResult = new ResultPair(null, resolved);
                    }
                    List pending = (List) loadResult.first;
                    Object immediate = loadResult.second;
                    // Both paths above build the pair with a null first element, giving an
                    // immediate ImmutableResult marked true.
                    if (pending == null) {
                        result = new ImmutableResult(immediate, true);
                    } else {
                        AsyncFontJob job = new AsyncFontJob(pending, immediate, typefaceRequest, asyncLoader.cache, onAsyncCompletion, platformLoader);
                        Coroutines.launch(asyncLoader.scope, null, StartMode.UNDISPATCHED, new SuspendTask(job, null, 8), 1);
                        result = new AsyncResult(job);
                    }
                }
                // Reached only for families that are not resource font lists. A null family or
                // DefaultFamily uses the default typeface, NamedFamily uses the named typeface,
                // and any other family type fails with "Could not load font".
                if (result == null) {
                    PlatformTypefaces typefaces = (PlatformTypefaces) this$0.platformProvider.typefaces;
                    FontFamilyRef requestedFamily = typefaceRequest.family;
                    int requestedStyle = typefaceRequest.style;
                    FontWeightValue requestedWeight = typefaceRequest.weight;
                    ImmutableResult platformResult;
                    platformLookup: {
                        Typeface typeface;
                        if (requestedFamily != null && !(requestedFamily instanceof DefaultFamily)) {
                            if (!(requestedFamily instanceof NamedFamily)) {
                                platformResult = null;
                                break platformLookup;
                            }
                            typeface = typefaces.createNamed((NamedFamily) requestedFamily, requestedWeight, requestedStyle);
                        } else {
                            typeface = typefaces.createDefault(requestedWeight, requestedStyle);
                        }
                        platformResult = new ImmutableResult(typeface, true);
                    }
                    if (platformResult != null) {
                        result = platformResult;
                    } else {
                        StateErrors.fail("Could not load font");
                        result = null;
                    }
                }
                return result;
            }
            case 21: {
                return FriendsSearchScreenKt.FriendsSearchScreen$lambda$57$lambda$55$lambda$54((List) this.first, (FieldTransform) this.second, (FriendsListScope) p1);
            }
            case 22: {
                return GGAchievementClient.handleUnlockResult((GGAchievementClient) this.first, (FieldTransform) this.second, (Boolean) p1);
            }
            case 23: {
                return GameChatSheetKt.imeInsetsListener$lambda$11((View) this.first, (InsetsState) this.second, (WindowInsetsInfo) p1);
            }
            case 24: {
                return GameDataStoreV2.applyUpdate((Long) this.first, (String) this.second, (GameDataV2) p1);
            }
            case 25: {
                return GamePlayManagerV5.resumeSnapshot((GamePlayManagerV5) this.first, (SdkCallback) this.second, (SnapshotResult) p1);
            }
            case 26: {
                return Ha.a((Ha) this.first, (Vf) this.second, (com.inmobi.media.xi) p1);
            }
            case 27: {
                AlgoRunner this$0 = (AlgoRunner) this.first;
                AlgoMoveTask algoModel = (AlgoMoveTask) this.second;
                Throwable it = (Throwable) p1;

                // Removes the pending move task from the runner's handler when the throwable
                // arrives, so a task that has not started yet does not run.
                this$0.handler.removeCallbacks(algoModel);
                return UnitValue.INSTANCE;
            }
            case 28: {
                StoredValueManager this$0 = (StoredValueManager) this.first;
                String value = (String) this.second;
                MutablePrefs prefs = (MutablePrefs) p1;

                // The value is stored under VALUE_KEY before onValueWritten sees the same prefs.
                // Unlike most kinds, this one returns null rather than unit.
                prefs.set(StoredValueManager.VALUE_KEY, value);
                this$0.onValueWritten(prefs, value);
                return null;
            }
            default: {
                // Default body for kind 29 and for any value outside 0 through 28.
                return ImageSelectionPopupKt.ShowImageSelectionPopup$lambda$31((ImageSelectionUiState.Visible) this.first, (ProfileViewModel) this.second, (PopupGridScope) p1);
            }
        }
    }
}
