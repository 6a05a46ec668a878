/*
 * Implements a one-argument callback whose behaviour is fixed at construction by an integer kind
 * and up to three captured objects. The single switch in invoke casts the captures and the
 * incoming argument to the types that kind expects. It then either does the work inline or
 * forwards everything to a named static helper elsewhere in the app or its libraries. The inline
 * work covers text field drawing, key command handling, context menu building, scroll
 * cancellation, range substitution and state-holder registration. Most inline kinds return the
 * shared value dh7.a after their side effects, while kinds 6, 12, 17 and 22 return an object built
 * from their captures. A kind paired with captures of the wrong types fails only when invoke
 * reaches the cast, with a ClassCastException.
 */
package unnamed;

import android.app.Activity;
import android.app.RemoteAction;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.textclassifier.TextClassification;

import androidx.navigation.NavBackStackEntry;
import androidx.navigation.compose.DialogHostKt$DialogHost$1$2$invoke$lambda$2$lambda$1$$inlined$onDispose$1;
import androidx.navigation.compose.DialogNavigator;

import com.selrivio.inappmarket.ui.navigation.SelriVioNavigator;
import com.selrivio.inappmarket.ui.navigation.SignInOverlayKt;
import com.selrivio.inappmarket.ui.screen.badges.BadgeRevealViewKt;
import com.selrivio.inappmarket.ui.screen.friends.SocialScreen;
import com.selrivio.inappmarket.ui.screen.friends.SocialViewModel;
import com.selrivio.inappmarket.ui.screen.invitationinbox.InvitationInboxScreen;
import com.selrivio.inappmarket.ui.screen.invitationinbox.InvitationInboxScreenKt;
import com.selrivio.inappmarket.ui.screen.joinroom.JoinRoomResult;
import com.selrivio.inappmarket.ui.screen.matchresult.OnlineMatchResultTabKt;
import com.selrivio.inappmarket.ui.screen.matchresult.OnlineMatchResultViewModel;
import com.selrivio.inappmarket.ui.screen.moregames.MoreGamesScreenKt;
import com.selrivio.inappmarket.ui.screen.profile.ProfileMenuItem;
import com.selrivio.inappmarket.ui.screen.profile.ProfileScreenKt;
import com.selrivio.inappmarket.ui.screen.quickmatch.QuickMatchViewModel;
import com.selrivio.sdk.client.signin.LegacyIdentityCore;
import com.selrivio.sdk.xsell.CrossSellApi;
import com.selrivio.sdk.xsell.XsellFirstSync;
import com.selrivio.sdk.xsell.XsellHosts;
import com.selrivio.sdk.xsell.XsellPlacementCampaign;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiNative;
import com.inmobi.media.Ka;
import com.inmobi.media.Uc;

import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Immutable after construction: the four final fields are read once at the top of invoke and never
 * written, so one instance can be invoked repeatedly, and any state that changes between calls
 * lives inside the captured objects.
 */
public final class DispatchLambda3 implements bs2 {
    /**
     * Chooses the branch in invoke. Values 0 to 26 have their own cases; any other value,
     * including negatives, falls to the default branch, which forwards to
     * XsellHosts.onPlacementCampaign.
     */
    public final int kind;
    /**
     * Read as localAction in invoke; its static type is Object and each kind casts it to what that
     * branch needs.
     */
    public final Object firstCapture;
    /**
     * Read as keelResult in invoke and cast per kind, for example to a callback, a range style or
     * a navigator.
     */
    public final Object secondCapture;
    /**
     * Read under its own name in invoke; for kind 22 this is the flag holder that remembers
     * whether the previous input matched the target range.
     */
    public final Object thirdCapture;

    /**
     * Kind 22 constructor. The field order differs from the parameter order: targetRange goes to
     * firstCapture, replacementStyle to secondCapture and previousMatched to thirdCapture, which
     * is exactly how case 22 casts them back.
     */
    public DispatchLambda3(rt5 previousMatched, rp targetRange, kp6 replacementStyle) {
        this.kind = 22;
        this.thirdCapture = previousMatched;
        this.firstCapture = targetRange;
        this.secondCapture = replacementStyle;
    }

    /**
     * General constructor used for every kind that has no dedicated constructor; kind comes last
     * here, unlike the field order.
     */
    public DispatchLambda3(Object firstCapture, Object secondCapture, Object thirdCapture, int kind) {
        this.kind = kind;
        this.firstCapture = firstCapture;
        this.secondCapture = secondCapture;
        this.thirdCapture = thirdCapture;
    }

    /**
     * Copies the fields into locals once and switches on kind. result starts null and is only
     * assigned by kinds 17 and 24; handled is set to 1 only by kind 18, and kind 25 reuses it as
     * its zero value.
     */
    @Override
    public final Object invoke(Object input) {
        Object result = null;
        int handled = 0;
        int kind = this.kind;
        Object localAction = this.firstCapture;
        Object keelResult = this.secondCapture;
        Object thirdCapture = this.thirdCapture;
        switch (kind) {
            case 0:
                // Kind 0 passes the block's current value through animatedState.b and acts only
                // when hh3.f reports that the new and current values do not match. Both outcomes
                // return dh7.a; they differ only in side effects.
                jn animatedState = (jn) localAction;
                gp previousValue = (gp) keelResult;
                rt5 moved = (rt5) thirdCapture;
                ep block = (ep) input;
                // Runs before block.e is read, so the value compared below is whatever block holds
                // after this call.
                s39.F0(block, animatedState.c);
                m85 currentValue = block.e;
                Object newValue = animatedState.b(currentValue.getValue());
                if (!hh3.f(newValue, currentValue.getValue())) {
                    // The new value is written to animatedState.c.b and previousValue.b before
                    // block.d runs, so code reached from block.d sees both holders already
                    // updated.
                    animatedState.c.b.setValue(newValue);
                    previousValue.b.setValue(newValue);
                    block.i.setValue(Boolean.FALSE);
                    block.d.invoke();
                    // Nothing here ever resets this flag, so once any call takes the changed path
                    // it stays true for whoever reads moved afterwards.
                    moved.a = true;
                    return dh7.a;
                }
                return dh7.a;
            case 1:
                // Kind 1 forwards the captured jn6, callback and list, plus the Integer argument,
                // to BadgeRevealViewKt.revealCardAt and returns its result.
                return BadgeRevealViewKt.revealCardAt((jn6) localAction, (bs2) keelResult, (List) thirdCapture, (Integer) input);
            case 2:
                bs2 keel = (bs2) localAction;
                mq4 lastValue = (mq4) keelResult;
                mq4 lastNotifiedValue = (mq4) thirdCapture;
                // Kind 2 always stores the incoming m37 in lastValue, but invokes keel only when
                // the string at updatedValue.a.b differs from the last notified string. For
                // example, if the last notified text is "ab" and the new text is also "ab", the
                // value is stored but keel is skipped; new text "abc" is stored, recorded and
                // passed to keel.
                m37 updatedValue = (m37) input;
                lastValue.setValue(updatedValue);
                boolean contentChanged = !hh3.f((String) lastNotifiedValue.getValue(), updatedValue.a.b);
                // The notified text is recorded before keel runs, so a call to this callback made
                // from inside keel with the same text does not notify again.
                lastNotifiedValue.setValue(updatedValue.a.b);
                if (contentChanged) {
                    keel.invoke(updatedValue.a.b);
                    return dh7.a;
                }
                return dh7.a;
            case 3:
                c61 scrollingLogic = (c61) localAction;
                jk3 animationJob = (jk3) keelResult;
                j96 scrollScope = (j96) thirdCapture;
                // Kind 3 receives a requested scroll delta as a Float. The delta is multiplied by
                // -1 when scrollingLogic.q is false, converted through logic.h and logic.e,
                // applied through the scope's c with scopeLogic.k, and the consumed amount is
                // converted back with logic.g and multiplied by the same sign, so it is compared
                // in the caller's units.
                float floatValue = ((Float) input).floatValue();
                float signum = scrollingLogic.q ? 1.0f : -1.0f;
                float delta = signum * floatValue;
                l96 logic = scrollingLogic.p;
                long deltaOffset = logic.e(logic.h(delta));
                l96 scopeLogic = scrollScope.a;
                float consumed = logic.g(logic.e(scopeLogic.c(scopeLogic.k, deltaOffset, 1))) * signum;
                // Only magnitudes are compared, so the sign of the request does not matter. For
                // example, a request of -10.0 with -4.0 consumed gives 4.0 < 10.0 and cancels the
                // job, while -10.0 fully consumed leaves it running.
                if (Math.abs(consumed) < Math.abs(floatValue)) {
                    String message = "Scroll animation cancelled because scroll was not consumed (" + consumed + " < " + floatValue + ")";
                    CancellationException cancellationException = new CancellationException(message);
                    // initCause may be called at most once on a throwable, so fixing the cause to
                    // null here means nothing can attach a different cause later.
                    cancellationException.initCause((Throwable) null);
                    animationJob.cancel(cancellationException);
                    return dh7.a;
                }
                return dh7.a;
            case 4:
                d13 jsonValueConverter = d13.p;
                gz3 textFieldState = (gz3) localAction;
                long selection = ((m37) keelResult).b;
                ip5 offsetMapping = (ip5) thirdCapture;
                sx1 mediaController = (sx1) input;
                // Kind 4 draws the text field; when textFieldState.d() returns null nothing at all
                // is drawn and the branch just returns dh7.a.
                i47 layoutResult = textFieldState.d();
                if (layoutResult != null) {
                    jn0 drawContext = mediaController.s0().u();
                    long composition = ((r47) textFieldState.A.getValue()).a;
                    long preComposition = ((r47) textFieldState.B.getValue()).a;
                    h47 textLayout = layoutResult.a;
                    vn4 multiParagraph = textLayout.b;
                    g47 layoutInput = textLayout.a;
                    zj paint = textFieldState.y;
                    long cursorPaintColor = textFieldState.z;
                    // At most one highlight is drawn, chosen in priority order: the composition
                    // range when r47.c is false for it, otherwise the pre-composition range when
                    // r47.c is false for that, otherwise the selection when r47.c is false for it.
                    // Each highlight is only drawn when its two offsets differ.
                    boolean isEmpty = r47.c(composition);
                    boolean showCursor = true;
                    if (isEmpty) {
                        boolean isEmpty2 = r47.c(preComposition);
                        if (isEmpty2) {
                            boolean isEmpty3 = r47.c(selection);
                            if (!isEmpty3) {
                                // The selection highlight uses the same paint colour,
                                // textFieldState.z, as the composition highlight.
                                paint.e(cursorPaintColor);
                                int originalStart = r47.f(selection);
                                offsetMapping.a(originalStart);
                                int originalEnd = r47.e(selection);
                                offsetMapping.a(originalEnd);
                                if (originalStart != originalEnd) {
                                    drawContext.k(textLayout.i(originalStart, originalEnd), paint);
                                }
                            }
                        } else {
                            // The pre-composition highlight colour comes from the text style. When
                            // the value equals 16L the wrapper is dropped and nv0.b is used
                            // instead.
                            long cursorColor = layoutInput.b.b();
                            nv0 configDefaults = new nv0(cursorColor);
                            if (cursorColor == 16L) {
                                configDefaults = null;
                            }
                            long colorSpace = configDefaults != null ? configDefaults.a : nv0.b;
                            // The value from nv0.c is scaled to a fifth before nv0.b combines it
                            // with the colour; for example 1.0 becomes 0.2 and 0.5 becomes 0.1.
                            long cursorPaintColor2 = nv0.b(colorSpace, nv0.c(colorSpace) * 0.2f);
                            paint.e(cursorPaintColor2);
                            int preStart = r47.f(preComposition);
                            offsetMapping.a(preStart);
                            int preEnd = r47.e(preComposition);
                            offsetMapping.a(preEnd);
                            if (preStart != preEnd) {
                                drawContext.k(textLayout.i(preStart, preEnd), paint);
                            }
                        }
                    } else {
                        paint.e(cursorPaintColor);
                        int compositionStart = r47.f(composition);
                        offsetMapping.a(compositionStart);
                        int compositionEnd = r47.e(composition);
                        offsetMapping.a(compositionEnd);
                        if (compositionStart != compositionEnd) {
                            drawContext.k(textLayout.i(compositionStart, compositionEnd), paint);
                        }
                    }
                    // showCursor is never changed from true, so this reduces to textLayout.d()
                    // being true while layoutInput.f is not 3.
                    boolean shouldShowSelection = (textLayout.d() && layoutInput.f != 3) ? showCursor : false;
                    if (shouldShowSelection) {
                        // clip drawing to the laid-out text size
                        long cursorSize = textLayout.c;
                        // textLayout.c holds two 32-bit halves. Each half is read as an int,
                        // widened to a float and packed back as float bits, high half first. For
                        // example, halves 100 and 40 become 100.0f and 40.0f in the rectangle
                        // passed to cx0.b with origin 0.
                        os5 roundRect = cx0.b(0L,
                                (long) Float.floatToRawIntBits((int) (cursorSize >> 32)) << 32
                                | Float.floatToRawIntBits((int) (cursorSize & 0xffffffffL)) & 0xffffffffL);
                        // drawContext.n() is called here and paired with drawContext.g() in the
                        // finally block below, so g runs even when painting the paragraph throws.
                        drawContext.n();
                        jn0.s(drawContext, roundRect);
                    }
                    // Each missing style part falls back to a fixed default: e27.b for the
                    // decoration, ng6.d for the shadow and ff2.u for the draw style, so the paint
                    // calls below never receive null for these three.
                    kp6 spanStyle = layoutInput.b.a;
                    e27 rawDecoration = spanStyle.m;
                    n37 textDecoration = spanStyle.a;
                    e27 decoration = rawDecoration == null ? e27.b : rawDecoration;
                    ng6 rawShadow = spanStyle.n;
                    ng6 shadow = rawShadow == null ? ng6.d : rawShadow;
                    xf9 rawDrawStyle = spanStyle.o;
                    xf9 drawStyle = rawDrawStyle == null ? ff2.u : rawDrawStyle;
                    try {
                        // When textDecoration.h() yields a shader, the paragraph is painted with
                        // it and the factor from textDecoration.a(); if textDecoration is the
                        // d13.p instance, 1.0f is used instead. Otherwise the paragraph is painted
                        // with a solid colour from textDecoration.b(), or nv0.b for that same
                        // instance.
                        si0 shader = textDecoration.h();
                        if (shader != null) {
                            vn4.j(multiParagraph, drawContext, shader, textDecoration != jsonValueConverter ? textDecoration.a() : 1.0f, shadow, decoration, drawStyle);
                        } else {
                            long textColor;
                            if (textDecoration != jsonValueConverter) {
                                textColor = textDecoration.b();
                            } else {
                                textColor = nv0.b;
                            }
                            vn4.i(multiParagraph, drawContext, textColor, shadow, decoration, drawStyle);
                        }
                    } finally {
                        // Checked again rather than always calling g, so g runs only when the
                        // earlier n() call actually happened.
                        if (shouldShowSelection) {
                            drawContext.g();
                        }
                    }
                }
                return dh7.a;
            case 5:
                // Kind 5 walks menuState.a in order and appends one entry per recognised component
                // to menuBuilder. Components of any other type are skipped without adding
                // anything.
                o17 menuState = (o17) localAction;
                Context context = (Context) keelResult;
                a27 resourceCloser = (a27) thirdCapture;
                b71 menuBuilder = (b71) input;
                List list = menuState.a;
                int menuSize = list.size();
                for (int i = 0; i < menuSize; i++) {
                    n17 component = (n17) list.get(i);
                    if (component instanceof v17) {
                        v17 menuItem = (v17) component;
                        sj itemLabel = new sj(menuItem, 5);
                        // A v17 item always gets a label and a click handler. It only gets an icon
                        // when menuItem.c is not 0; otherwise null is passed for the icon.
                        b71.b(menuBuilder, itemLabel, menuItem.c != 0 ? new wy0(-1930700965, new qm1(menuItem, 0), true) : null, new k8(21, menuItem, resourceCloser), 6);
                    } else if (component instanceof b27) {
                        // Text-classification entries need API 28 or later and a non-null context;
                        // on older devices or with a null context they are silently left out of
                        // the menu.
                        if (Build.VERSION.SDK_INT >= 28 && context != null) {
                            b27 classificationItem = (b27) component;
                            TextClassification classification = classificationItem.b;
                            // A non-negative index picks that RemoteAction from the
                            // classification. The action at index 0 always shows its icon, and any
                            // other index shows it only if shouldShowIcon() is true. A negative
                            // index falls back to the classification's own label, icon and click
                            // handler.
                            if (classificationItem.c >= 0) {
                                RemoteAction action = (RemoteAction) classification.getActions().get(classificationItem.c);
                                boolean isPrimaryAction = classificationItem.c == 0;
                                sj actionLabel = new sj(action, 21);
                                wy0 actionIcon = (isPrimaryAction || action.shouldShowIcon()) ? new wy0(-1261173016, new qm1(action, 2), true) : null;
                                ud6 actionClick = new ud6(action, 5);
                                b71.b(menuBuilder, actionLabel, actionIcon, actionClick, 6);
                            } else {
                                sj classificationLabel = new sj(classification, 20);
                                Drawable icon = classification.getIcon();
                                // The classification icon is optional; a null drawable produces an
                                // entry without an icon rather than skipping the entry.
                                wy0 classificationIcon = icon != null ? new wy0(-1123224187, new qm1(icon, 1), true) : null;
                                mo6 classificationClick = new mo6(2, context, classification);
                                b71.b(menuBuilder, classificationLabel, classificationIcon, classificationClick, 6);
                            }
                        }
                    } else if (component instanceof z17) {
                        // A z17 component adds px8.c directly to the builder's list instead of
                        // going through b71.b.
                        menuBuilder.a.add(px8.c);
                    }
                }
                return dh7.a;
            case 6:
                // Kind 6 adds the back stack entry to entries as soon as the effect runs, then
                // returns a disposal object built from the same navigator, entry and list.
                jn6 entries = (jn6) localAction;
                NavBackStackEntry navBackStackEntry = (NavBackStackEntry) keelResult;
                DialogNavigator dialogNavigatorProvider = (DialogNavigator) thirdCapture;
                lt1 disposableScope = (lt1) input;
                entries.add(navBackStackEntry);
                return new DialogHostKt$DialogHost$1$2$invoke$lambda$2$lambda$1$$inlined$onDispose$1(dialogNavigatorProvider, navBackStackEntry, entries);
            case 7:
                // Kind 7 forwards the join-room result together with the captured AtomicBoolean,
                // navigator and state holder to InvitationInboxScreen.onJoinRoomResult.
                return InvitationInboxScreen.onJoinRoomResult((AtomicBoolean) localAction, (SelriVioNavigator) keelResult, (mq4) thirdCapture, (JoinRoomResult) input);
            case 8:
                // Kind 8 forwards the invitation list and both callbacks to
                // InvitationInboxScreenKt.invitationsItems, passing the pw3 argument as the last
                // parameter.
                return InvitationInboxScreenKt.invitationsItems((List) localAction, (bs2) keelResult, (bs2) thirdCapture, (pw3) input);
            case 9:
                // Kind 9 forwards the captured Ka, the String and the ur6, together with the
                // Throwable argument, to the static Ka.a.
                return Ka.a((Ka) localAction, (String) keelResult, (ur6) thirdCapture, (Throwable) input);
            case 10:
                // Kinds 10 and 11 both hand a Boolean outcome plus a captured AtomicBoolean to
                // LegacyIdentityCore. Kind 10 also passes a vt5 reference holder and kind 11
                // passes a callback.
                return LegacyIdentityCore.onAutoGuestDone((LegacyIdentityCore) localAction, (AtomicBoolean) keelResult, (vt5) thirdCapture, (Boolean) input);
            case 11:
                return LegacyIdentityCore.finishManualGuestLogin((LegacyIdentityCore) localAction, (AtomicBoolean) keelResult, (bs2) thirdCapture, (Boolean) input);
            case 12:
                // Kind 12 creates a fresh vt5 for each run and hands that same instance both to
                // the gd observer and to the returned xn, so the two share one reference holder.
                // The observer is added to owner's lifecycle before the xn is returned.
                zz3 owner = (zz3) localAction;
                f04 targetEvent = (f04) keelResult;
                bs2 fieldTransform = (bs2) thirdCapture;
                lt1 effectScope = (lt1) input;
                vt5 objectRef = new vt5();
                gd observer = new gd(targetEvent, objectRef, fieldTransform);
                owner.getLifecycle().a(observer);
                return new xn(owner, observer, objectRef, 1);
            case 13:
                // Kind 13 forwards the cross-sell API, the first-sync state and the state holder
                // to MoreGamesScreenKt.startLoaderEffect, passing the lt1 argument as the last
                // parameter.
                return MoreGamesScreenKt.startLoaderEffect((CrossSellApi) localAction, (XsellFirstSync) keelResult, (mq4) thirdCapture, (lt1) input);
            case 14:
                // Kind 14 passes the lifecycle owner, a boolean array and the view model to
                // OnlineMatchResultTabKt.observeResultLifecycle. Because the array is captured
                // rather than copied, every call made through this instance sees the same array.
                return OnlineMatchResultTabKt.observeResultLifecycle((zz3) localAction, (boolean[]) keelResult, (OnlineMatchResultViewModel) thirdCapture, (lt1) input);
            case 15:
                // Kind 15 forwards the selected ProfileMenuItem with two zr2 callbacks and a state
                // holder to ProfileScreenKt.onProfileMenuItemSelected.
                return ProfileScreenKt.onProfileMenuItemSelected((zr2) localAction, (zr2) keelResult, (mq4) thirdCapture, (ProfileMenuItem) input);
            case 16:
                // Kind 16 forwards the incoming List along with the context, view model and
                // callback to QuickMatchViewModel.saveQueueAndProceed.
                return QuickMatchViewModel.saveQueueAndProceed((Context) localAction, (QuickMatchViewModel) keelResult, (zr2) thirdCapture, (List) input);
            case 17:
                // Kind 17 registers registryEntry under key in stateHolder.b. A key for which
                // registries.b already returns true is reported through an4.k with the pieces of a
                // "Key ... was used multiple times" message; if that call returns, invoke yields
                // null because result is still null.
                x56 stateHolder = (x56) localAction;
                Object key = keelResult;
                c66 registryEntry = (c66) thirdCapture;
                lt1 keyScope = (lt1) input;
                eq4 registries = stateHolder.b;
                boolean containedKey = registries.b(key);
                if (containedKey) {
                    an4.k(key, " was used multiple times ", "Key ");
                    return result;
                }
                // The key is removed from stateHolder.a before the new entry is stored, so the
                // same key is not left in both places. The returned xn, variant 2, carries the
                // holder, the key and the entry.
                stateHolder.a.remove(key);
                registries.m(key, registryEntry);
                result = new xn(stateHolder, key, registryEntry, 2);
                return result;
            case 18:
                // Kind 18 acts only when textFieldManager.i() is true, its text is non-empty, and
                // both its gz3 state and that state's d() are non-null. In that case
                // multiRoleHolder.p runs with the drag position and false.
                bz multiRoleHolder = (bz) localAction;
                g26 adjustment = (g26) keelResult;
                rt5 dragConsumed = (rt5) thirdCapture;
                rf5 detectDragGestures = (rf5) input;
                long position = detectDragGestures.c;
                e37 textFieldManager = (e37) multiRoleHolder.d;
                if (textFieldManager.i() && textFieldManager.l().a.b.length() != 0) {
                    gz3 fieldState = textFieldManager.d;
                    if (fieldState != null && fieldState.d() != null) {
                        multiRoleHolder.p(textFieldManager.l(), position, false, adjustment);
                        handled = 1;
                    }
                }
                // Consuming the gesture and setting dragConsumed happen only after p has run. With
                // empty text neither happens and the flag keeps its earlier value.
                if (handled != 0) {
                    detectDragGestures.a();
                    dragConsumed.a = true;
                }
                return dh7.a;
            case 19:
                // Kind 19 forwards the sign-in Boolean with the captured AtomicBoolean, callback
                // and state holder to SignInOverlayKt.handleSignInResult.
                return SignInOverlayKt.handleSignInResult((AtomicBoolean) localAction, (bs2) keelResult, (mq4) thirdCapture, (Boolean) input);
            case 20:
                // Kinds 20 and 21 forward to SocialScreen: kind 20 handles a JoinRoomResult, and
                // kind 21 handles a new query String with two state holders.
                return SocialScreen.onJoinRoomResult((AtomicBoolean) localAction, (SelriVioNavigator) keelResult, (SocialViewModel) thirdCapture, (JoinRoomResult) input);
            case 21:
                return SocialScreen.onQueryChanged((SocialViewModel) localAction, (mq4) keelResult, (mq4) thirdCapture, (String) input);
            case 22:
                // Kind 22 returns either the input range unchanged or a replacement. A replacement
                // is built only if the previous call's input equalled targetRange, the input's
                // item is a kp6, and its b and c match targetRange. The replacement is
                // rp(targetStart, itemCount, replacementStyle), and a default kp6 is built when
                // the style is null.
                rt5 previousMatched = (rt5) thirdCapture;
                rp targetRange = (rp) localAction;
                kp6 replacementStyle = (kp6) keelResult;
                rp range = (rp) input;
                rp selectionChange;
                // reuse the replacement style when the previous range matched the target
                if (previousMatched.a) {
                    Object item = range.a;
                    int itemCount = range.c;
                    int previousLoadedItemCount = range.b;
                    if (item instanceof kp6) {
                        int targetStart = targetRange.b;
                        if (previousLoadedItemCount == targetStart && itemCount == targetRange.c) {
                            // Only the local is reassigned, so the captured style stays null and a
                            // new default kp6 is built on every matching call.
                            replacementStyle = replacementStyle == null
                                    ? new kp6(0L, 0L, null, null, null, null, null, 0L, null, null, null, 0L, null, null, 65535)
                                    : replacementStyle;
                            selectionChange = new rp(targetStart, itemCount, replacementStyle);
                        } else {
                            selectionChange = range;
                        }
                    } else {
                        selectionChange = range;
                    }
                } else {
                    selectionChange = range;
                }
                // Updated after the return value is chosen, so each decision uses the previous
                // call's comparison. For example, with target b=2 and c=5: a first call whose
                // input equals the target is returned unchanged and sets the flag; a next call
                // whose input holds a kp6 with b=2 and c=5 then gets the replacement.
                previousMatched.a = targetRange.equals(range);
                return selectionChange;
            case 23: {
                // Kind 23 applies the command list through editProcessor.c, then pushes the
                // resulting value into the session (if sessionRef holds one) before always passing
                // it to onValueChange.
                xc3 editProcessor = (xc3) localAction;
                bs2 onValueChange = (bs2) keelResult;
                vt5 sessionRef = (vt5) thirdCapture;
                List commands = (List) input;
                // The session is read from the reference at call time, so a session stored into
                // sessionRef after construction is still used.
                y37 session = (y37) sessionRef.a;
                m37 value = editProcessor.c(commands);
                if (session != null) {
                    session.a(null, value);
                }
                onValueChange.invoke(value);
                return dh7.a;
            }
            case 24: {
                // Kind 24 performs one key command chosen by the ordinal of wo3 on the prepared
                // state. Ordinals 27 to 42 repeat the movements of lower ordinals and then call
                // prepared.p(). Any ordinal above 48 goes to the default branch.
                wo3 command = (wo3) localAction;
                n27 keyInput = (n27) keelResult;
                rt5 keyConsumed = (rt5) thirdCapture;
                p27 prepared = (p27) input;
                // apply the key command to the prepared selection
                switch (command.ordinal()) {
                    // Ordinals 0 and 1 are mirror images. When r47.c holds for the selection they
                    // call i() or m(); otherwise they collapse the selection onto one end, with
                    // f() choosing which. For example, if r47.f gives 3 and r47.e gives 7 and f()
                    // is false, ordinal 0 collapses to 7 and ordinal 1 collapses to 3.
                    case 0:
                        prepared.e.a = null;
                        if (prepared.g.b.length() > 0) {
                            if (r47.c(prepared.f)) {
                                prepared.i();
                                break;
                            }
                            boolean reversed = prepared.f();
                            long currentSelection = prepared.f;
                            if (reversed) {
                                int selStart = r47.f(currentSelection);
                                prepared.q(selStart, selStart);
                                break;
                            }
                            int selEnd = r47.e(currentSelection);
                            prepared.q(selEnd, selEnd);
                        }
                        break;
                    case 1:
                        prepared.e.a = null;
                        if (prepared.g.b.length() > 0) {
                            if (r47.c(prepared.f)) {
                                prepared.m();
                                break;
                            }
                            boolean reversed = prepared.f();
                            long currentSelection = prepared.f;
                            if (reversed) {
                                int selEnd = r47.e(currentSelection);
                                prepared.q(selEnd, selEnd);
                                break;
                            }
                            int selStart = r47.f(currentSelection);
                            prepared.q(selStart, selStart);
                        }
                        break;
                    // Ordinals 2 and 3 move to the offset from d() or e(), with f() choosing which
                    // one. A null target leaves the selection unchanged. Ordinal 2 uses d() when
                    // f() is true, and ordinal 3 uses e() in that case.
                    case 2: {
                        q47 pending = prepared.e;
                        pending.a = null;
                        sp text = prepared.g;
                        String content = text.b;
                        String contentCopy = text.b;
                        if (content.length() > 0) {
                            if (prepared.f()) {
                                pending.a = null;
                                if (contentCopy.length() > 0) {
                                    Number target = prepared.d();
                                    if (target != null) {
                                        int targetOffset = target.intValue();
                                        prepared.q(targetOffset, targetOffset);
                                    }
                                }
                                break;
                            }
                            pending.a = null;
                            if (contentCopy.length() > 0) {
                                Number target = prepared.e();
                                if (target != null) {
                                    int targetOffset = target.intValue();
                                    prepared.q(targetOffset, targetOffset);
                                }
                            }
                        }
                        break;
                    }
                    case 3: {
                        q47 pending = prepared.e;
                        pending.a = null;
                        sp text = prepared.g;
                        String content = text.b;
                        String contentCopy = text.b;
                        if (content.length() > 0) {
                            if (prepared.f()) {
                                pending.a = null;
                                if (contentCopy.length() > 0) {
                                    Number target = prepared.e();
                                    if (target != null) {
                                        int targetOffset = target.intValue();
                                        prepared.q(targetOffset, targetOffset);
                                    }
                                }
                                break;
                            }
                            pending.a = null;
                            if (contentCopy.length() > 0) {
                                Number target = prepared.d();
                                if (target != null) {
                                    int targetOffset = target.intValue();
                                    prepared.q(targetOffset, targetOffset);
                                }
                            }
                        }
                        break;
                    }
                    // Ordinals 4 to 7 map directly onto j(), l(), o() and n() of the prepared
                    // state, with no empty-text check here.
                    case 4:
                        prepared.j();
                        break;
                    case 5:
                        prepared.l();
                        break;
                    case 6:
                        prepared.o();
                        break;
                    case 7:
                        prepared.n();
                        break;
                    // Ordinals 8 and 9 choose between o() and n() based on f(), in opposite
                    // directions, and do nothing when the text is empty.
                    case 8:
                        prepared.e.a = null;
                        if (prepared.g.b.length() > 0) {
                            if (prepared.f()) {
                                prepared.o();
                                break;
                            }
                            prepared.n();
                        }
                        break;
                    case 9:
                        prepared.e.a = null;
                        if (prepared.g.b.length() > 0) {
                            if (prepared.f()) {
                                prepared.n();
                                break;
                            }
                            prepared.o();
                        }
                        break;
                    // Ordinals 10 and 11 move through g() with -1 or 1, using the layout in
                    // prepared.c. Nothing moves when the text is empty or the layout is null.
                    case 10:
                        if (prepared.g.b.length() > 0) {
                            h47 layout = prepared.c;
                            if (layout != null) {
                                int offset = prepared.g(layout, -1);
                                prepared.q(offset, offset);
                            }
                        }
                        break;
                    case 11:
                        if (prepared.g.b.length() > 0) {
                            h47 layout = prepared.c;
                            if (layout != null) {
                                int offset = prepared.g(layout, 1);
                                prepared.q(offset, offset);
                            }
                        }
                        break;
                    // Ordinals 12 and 48 are accepted but do nothing; they still return dh7.a
                    // rather than reaching the default branch.
                    case 12:
                    case 48:
                        break;
                    // Ordinals 13 and 14 are like 10 and 11 but use h() with the i47 layout in
                    // prepared.i.
                    case 13:
                        if (prepared.g.b.length() > 0) {
                            i47 lineLayout = prepared.i;
                            if (lineLayout != null) {
                                int lineOffset = prepared.h(lineLayout, -1);
                                prepared.q(lineOffset, lineOffset);
                            }
                        }
                        break;
                    case 14:
                        if (prepared.g.b.length() > 0) {
                            i47 lineLayout = prepared.i;
                            if (lineLayout != null) {
                                int lineOffset = prepared.h(lineLayout, 1);
                                prepared.q(lineOffset, lineOffset);
                            }
                        }
                        break;
                    // Ordinals 15 and 16 place a collapsed selection at offset 0 or at the text
                    // length. For example, with 5 characters ordinal 16 calls q(5, 5).
                    case 15:
                        prepared.e.a = null;
                        if (prepared.g.b.length() > 0) {
                            prepared.q(0, 0);
                        }
                        break;
                    case 16: {
                        prepared.e.a = null;
                        sp text = prepared.g;
                        if (text.b.length() > 0) {
                            int length = text.b.length();
                            prepared.q(length, length);
                        }
                        break;
                    }
                    // Ordinals 17 to 19 act on keyInput.b rather than on the prepared state.
                    case 17:
                        keyInput.b.a(false);
                        break;
                    case 18:
                        keyInput.b.o();
                        break;
                    case 19:
                        keyInput.b.c();
                        break;
                    // Ordinals 20 to 25 ask the prepared state for an edit list built with a
                    // different yo6 variant, from 6 to 11. The list is sent to keyInput only when
                    // it is non-null, so a null result means no edit.
                    case 20: {
                        List edits = prepared.a(new yo6(6));
                        if (edits != null) {
                            keyInput.a(edits);
                        }
                        break;
                    }
                    case 21: {
                        List edits = prepared.a(new yo6(7));
                        if (edits != null) {
                            keyInput.a(edits);
                        }
                        break;
                    }
                    case 22: {
                        List edits = prepared.a(new yo6(8));
                        if (edits != null) {
                            keyInput.a(edits);
                        }
                        break;
                    }
                    case 23: {
                        List edits = prepared.a(new yo6(9));
                        if (edits != null) {
                            keyInput.a(edits);
                        }
                        break;
                    }
                    case 24: {
                        List edits = prepared.a(new yo6(10));
                        if (edits != null) {
                            keyInput.a(edits);
                        }
                        break;
                    }
                    case 25: {
                        List edits = prepared.a(new yo6(11));
                        if (edits != null) {
                            keyInput.a(edits);
                        }
                        break;
                    }
                    // Ordinal 26 spans the whole text, from 0 to its length; empty text leaves the
                    // selection unchanged.
                    case 26: {
                        prepared.e.a = null;
                        sp text = prepared.g;
                        if (text.b.length() > 0) {
                            prepared.q(0, text.b.length());
                        }
                        break;
                    }
                    // Ordinals 27 to 42 pair with earlier ones: 27 and 28 with the i() and m()
                    // paths, 29 to 34 with 10, 11, 13, 14, 15 and 16, 35 with 3, 36 with 2, 37 to
                    // 40 with 4 to 7, and 41 and 42 with 8 and 9. Each then calls p(), and p()
                    // runs even when the text is empty.
                    case 27:
                        prepared.i();
                        prepared.p();
                        break;
                    case 28:
                        prepared.m();
                        prepared.p();
                        break;
                    case 29:
                        if (prepared.g.b.length() > 0) {
                            h47 layout = prepared.c;
                            if (layout != null) {
                                int offset = prepared.g(layout, -1);
                                prepared.q(offset, offset);
                            }
                        }
                        prepared.p();
                        break;
                    case 30:
                        if (prepared.g.b.length() > 0) {
                            h47 layout = prepared.c;
                            if (layout != null) {
                                int offset = prepared.g(layout, 1);
                                prepared.q(offset, offset);
                            }
                        }
                        prepared.p();
                        break;
                    case 31:
                        if (prepared.g.b.length() > 0) {
                            i47 lineLayout = prepared.i;
                            if (lineLayout != null) {
                                int lineOffset = prepared.h(lineLayout, -1);
                                prepared.q(lineOffset, lineOffset);
                            }
                        }
                        prepared.p();
                        break;
                    case 32:
                        if (prepared.g.b.length() > 0) {
                            i47 lineLayout = prepared.i;
                            if (lineLayout != null) {
                                int lineOffset = prepared.h(lineLayout, 1);
                                prepared.q(lineOffset, lineOffset);
                            }
                        }
                        prepared.p();
                        break;
                    case 33:
                        prepared.e.a = null;
                        if (prepared.g.b.length() > 0) {
                            prepared.q(0, 0);
                        }
                        prepared.p();
                        break;
                    case 34: {
                        prepared.e.a = null;
                        sp text = prepared.g;
                        if (text.b.length() > 0) {
                            int length = text.b.length();
                            prepared.q(length, length);
                        }
                        prepared.p();
                        break;
                    }
                    case 35: {
                        q47 pending = prepared.e;
                        pending.a = null;
                        sp text = prepared.g;
                        String content = text.b;
                        String contentCopy = text.b;
                        if (content.length() > 0) {
                            if (prepared.f()) {
                                pending.a = null;
                                if (contentCopy.length() > 0) {
                                    Number target = prepared.e();
                                    if (target != null) {
                                        int targetOffset = target.intValue();
                                        prepared.q(targetOffset, targetOffset);
                                    }
                                }
                            } else {
                                pending.a = null;
                                if (contentCopy.length() > 0) {
                                    Number target = prepared.d();
                                    if (target != null) {
                                        int targetOffset = target.intValue();
                                        prepared.q(targetOffset, targetOffset);
                                    }
                                }
                            }
                        }
                        prepared.p();
                        break;
                    }
                    case 36: {
                        q47 pending = prepared.e;
                        pending.a = null;
                        sp text = prepared.g;
                        String content = text.b;
                        String contentCopy = text.b;
                        if (content.length() > 0) {
                            if (prepared.f()) {
                                pending.a = null;
                                if (contentCopy.length() > 0) {
                                    Number target = prepared.d();
                                    if (target != null) {
                                        int targetOffset = target.intValue();
                                        prepared.q(targetOffset, targetOffset);
                                    }
                                }
                            } else {
                                pending.a = null;
                                if (contentCopy.length() > 0) {
                                    Number target = prepared.e();
                                    if (target != null) {
                                        int targetOffset = target.intValue();
                                        prepared.q(targetOffset, targetOffset);
                                    }
                                }
                            }
                        }
                        prepared.p();
                        break;
                    }
                    case 37:
                        prepared.j();
                        prepared.p();
                        break;
                    case 38:
                        prepared.l();
                        prepared.p();
                        break;
                    case 39:
                        prepared.o();
                        prepared.p();
                        break;
                    case 40:
                        prepared.n();
                        prepared.p();
                        break;
                    case 41:
                        prepared.e.a = null;
                        if (prepared.g.b.length() > 0) {
                            if (prepared.f()) {
                                prepared.o();
                            } else {
                                prepared.n();
                            }
                        }
                        prepared.p();
                        break;
                    case 42:
                        prepared.e.a = null;
                        if (prepared.g.b.length() > 0) {
                            if (prepared.f()) {
                                prepared.n();
                            } else {
                                prepared.o();
                            }
                        }
                        prepared.p();
                        break;
                    // Ordinal 43 collapses the selection onto the low 32 bits of prepared.f. For
                    // example, a value whose high half is 3 and low half is 7 gives q(7, 7).
                    case 43:
                        prepared.e.a = null;
                        if (prepared.g.b.length() > 0) {
                            long currentSelection = prepared.f;
                            int rangeConstant = r47.c;
                            int selectionEndOffset = (int) (currentSelection & 0xffffffffL);
                            prepared.q(selectionEndOffset, selectionEndOffset);
                        }
                        break;
                    // When keyInput.e is false, Enter inserts a newline through keyInput.a.
                    // Otherwise the IME action in keyInput.k is passed to the configured handler,
                    // and its Boolean result is stored in keyConsumed.
                    case 44: {
                        if (!keyInput.e) {
                            keyInput.a(pg8.b0(new xw0("\n", 1)));
                            break;
                        }
                        c81 inputConfig = keyInput.a.x;
                        int imeAction = keyInput.k;
                        keyConsumed.a = inputConfig.b.r.b(imeAction);
                        break;
                    }
                    case 45:
                        // Tab inserts a tab character in the same way; when keyInput.e is true
                        // nothing is inserted and keyConsumed is set to false.
                        if (!keyInput.e) {
                            keyInput.a(pg8.b0(new xw0("\t", 1)));
                            break;
                        }
                        keyConsumed.a = false;
                        break;
                    case 46: {
                        // Undo first records the current state through h.a and then steps back one
                        // entry. The popped entry's text length is subtracted from c and the entry
                        // is pushed onto the redo chain. For example, with head text "abc" over
                        // "ab", c drops by 3 and "ab" is passed to keyInput.j.
                        keyInput.h.a(m37.a(prepared.h, prepared.g, prepared.f, 4));
                        xg7 history = keyInput.h;
                        ta3 undoHead = history.a;
                        if (undoHead != null) {
                            ta3 previous = (ta3) undoHead.b;
                            // An undo head with no predecessor is left in place, result stays null
                            // and keyInput.j is not called.
                            if (previous != null) {
                                history.a = previous;
                                history.c -= ((m37) undoHead.c).a.b.length();
                                m37 undone = (m37) undoHead.c;
                                ta3 redoHead = history.b;
                                history.b = new ta3(redoHead, undone, false, 27);
                                result = (m37) previous.c;
                            }
                        }
                        if (result != null) {
                            keyInput.j.invoke(result);
                        }
                        break;
                    }
                    case 47: {
                        // Redo pops the head of the redo chain, pushes it onto the undo chain and
                        // adds its text length back to c. It does nothing when the redo chain is
                        // empty.
                        xg7 history = keyInput.h;
                        ta3 redoHead = history.b;
                        if (redoHead != null) {
                            history.b = (ta3) redoHead.b;
                            m37 redone = (m37) redoHead.c;
                            ta3 undoHead = history.a;
                            history.a = new ta3(undoHead, redone, false, 27);
                            int undoLength = history.c;
                            history.c = redone.a.b.length() + undoLength;
                            result = (m37) redoHead.c;
                        }
                        if (result != null) {
                            keyInput.j.invoke(result);
                        }
                        break;
                    }
                    default:
                        // Reached only for ordinals above 48: ml0.c() is called and invoke returns
                        // result without reaching dh7.a.
                        ml0.c();
                        return result;
                }
                // Every handled ordinal ends here with dh7.a, replacing any m37 left in result by
                // undo or redo.
                result = dh7.a;
                return result;
            }
            case 25: {
                // Kind 25 fills a context menu in fixed order: a separator, then cut, copy, paste,
                // select all and (on API 26 or later) autofill, then the same separator instance
                // again. Each item is added only if its condition holds, although its task and
                // click handler objects are built regardless.
                e37 selectionManager = (e37) localAction;
                f91 launchScope = (f91) keelResult;
                Context menuContext = (Context) thirdCapture;
                m17 menuScope = (m17) input;
                vp4 components = menuScope.a;
                vp4 componentList = menuScope.a;
                z17 separator = z17.b;
                components.a(separator);
                w17 cutAutofill = w17.Autofill;
                // Cut requires r47.c to be false for the selection, h() to be true and g to be
                // non-null. Copy drops the h() requirement, and paste requires h(), a true value
                // in w and a non-null g.
                int canCut = !r47.c(selectionManager.l().b) && selectionManager.h() && selectionManager.g != null ? 1 : 0;
                y27 cutTask = new y27(selectionManager, null, 1);
                mo6 cutLauncher = new mo6(3, launchScope, cutTask);
                Resources cutResources = menuContext.getResources();
                // Each click handler wraps an mo6 launcher that runs a y27 task on launchScope.
                // The task variants 1, 2 and 3 distinguish cut, copy and paste.
                mz5 cutClick = new mz5(10, cutLauncher, null);
                if (canCut != 0) {
                    Object cutKey = ua3.e;
                    String cutLabel = cutResources.getString(android.R.string.cut);
                    componentList.a(new v17(cutKey, cutLabel, android.R.attr.actionModeCutDrawable, cutClick));
                }
                w17 copyAutofill = w17.Autofill;
                int canCopy = !r47.c(selectionManager.l().b) && selectionManager.g != null ? 1 : 0;
                y27 copyTask = new y27(selectionManager, null, 2);
                mo6 copyLauncher = new mo6(3, launchScope, copyTask);
                Resources copyResources = menuContext.getResources();
                mz5 copyClick = new mz5(10, copyLauncher, null);
                if (canCopy != 0) {
                    Object copyKey = ua3.f;
                    String copyLabel = copyResources.getString(android.R.string.copy);
                    componentList.a(new v17(copyKey, copyLabel, android.R.attr.actionModeCopyDrawable, copyClick));
                }
                w17 pasteAutofill = w17.Autofill;
                int canPaste = selectionManager.h() && ((Boolean) selectionManager.w.getValue()).booleanValue() && selectionManager.g != null ? 1 : 0;
                y27 pasteTask = new y27(selectionManager, null, 3);
                mo6 pasteLauncher = new mo6(3, launchScope, pasteTask);
                Resources pasteResources = menuContext.getResources();
                mz5 pasteClick = new mz5(10, pasteLauncher, null);
                if (canPaste != 0) {
                    Object pasteKey = ua3.g;
                    String pasteLabel = pasteResources.getString(android.R.string.paste);
                    componentList.a(new v17(pasteKey, pasteLabel, android.R.attr.actionModePasteDrawable, pasteClick));
                }
                w17 selectAllAutofill = w17.Autofill;
                // Select all is offered when r47.d of the selection differs from the text length.
                // For example, with 5 characters, a value of 5 hides the entry and a value of 3
                // shows it.
                int canSelectAll = r47.d(selectionManager.l().b) != selectionManager.l().a.b.length() ? 1 : 0;
                i37 selectAllDone = new i37(selectionManager, 0);
                i37 selectAllAction = new i37(selectionManager, 1);
                Resources selectAllResources = menuContext.getResources();
                // Unlike the other items, select all passes a second i37 (variant 0) to mz5
                // instead of null.
                mz5 selectAllClick = new mz5(10, selectAllAction, selectAllDone);
                if (canSelectAll != 0) {
                    Object selectAllKey = ua3.h;
                    String selectAllLabel = selectAllResources.getString(android.R.string.selectAll);
                    componentList.a(new v17(selectAllKey, selectAllLabel, android.R.attr.actionModeSelectAllDrawable, selectAllClick));
                }
                if (Build.VERSION.SDK_INT >= 26) {
                    w17 autofill = w17.Autofill;
                    // handled is still 0 at this point, because only kind 18 sets it, so it serves
                    // as the false value. Autofill is offered only when h() holds and r47.c holds
                    // for the selection.
                    int canAutofill = selectionManager.h() && r47.c(selectionManager.l().b) ? 1 : handled;
                    i37 autofillRequest = new i37(selectionManager, 2);
                    Resources autofillResources = menuContext.getResources();
                    mz5 autofillClick = new mz5(10, autofillRequest, null);
                    if (canAutofill != 0) {
                        // The autofill entry takes its key, string resource and icon from the
                        // w17.Autofill constant rather than from android.R as the other items do.
                        Object autofillKey = autofill.a;
                        String autofillLabel = autofillResources.getString(autofill.b);
                        int autofillIcon = autofill.c;
                        componentList.a(new v17(autofillKey, autofillLabel, autofillIcon, autofillClick));
                    }
                }
                componentList.a(separator);
                return dh7.a;
            }
            case 26:
                // Kind 26 forwards the captured Uc, pe and ad metadata, with the InMobiNative
                // argument, to the static Uc.a.
                return Uc.a((Uc) localAction, (com.inmobi.media.pe) keelResult, (AdMetaInfo) thirdCapture, (InMobiNative) input);
            default:
                // Reached for any kind outside 0 to 26; it passes the captured Activity, callback
                // and cross-sell API together with the placement campaign.
                return XsellHosts.onPlacementCampaign((Activity) localAction, (bs2) keelResult, (CrossSellApi) thirdCapture, (XsellPlacementCampaign) input);
        }
    }

    /**
     * Kind 3 constructor: stores scrollingLogic, animationJob and scrollScope in the three fields
     * in the order case 3 reads them back.
     */
    public DispatchLambda3(c61 scrollingLogic, bi7 scope, jk3 animationJob, j96 scrollScope) {
        this.kind = 3;
        this.firstCapture = scrollingLogic;
        this.secondCapture = animationJob;
        this.thirdCapture = scrollScope;
    }
}
