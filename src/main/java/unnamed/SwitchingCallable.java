/*
 * Bundles many small deferred actions behind the single Action interface: each instance keeps a
 * kind code and two operands, and invoke switches on kind, casts the operands to the types that
 * branch expects, and either delegates to a static helper or runs a short piece of inline logic.
 * Operands are only checked when invoke runs, so a mismatch between kind and operand types
 * surfaces there as a ClassCastException. Inline branches return UnitValue.INSTANCE, and
 * delegating branches return whatever the helper returns. Any kind outside 0 to 28 falls to the
 * default branch.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.navigation.NavBackStackEntry;

import com.selrivio.checkers.view.activity.BaseGamePlayActivity;
import com.selrivio.checkers.view.activity.OnlineGamePlayActivity;
import com.selrivio.inappmarket.ui.navigation.Platform;
import com.selrivio.inappmarket.ui.navigation.SignInOverlayKt;
import com.selrivio.inappmarket.ui.screen.friends.SelectFirstTurnPopupKt;
import com.selrivio.inappmarket.ui.screen.friends.SocialScreenKt;
import com.selrivio.inappmarket.ui.screen.friends.SocialTab;
import com.selrivio.inappmarket.ui.screen.friends.SocialTabState;
import com.selrivio.inappmarket.ui.screen.leaderboard.LeaderBoardRowUi;
import com.selrivio.inappmarket.ui.screen.leaderboard.LeaderBoardScreenKt;
import com.selrivio.inappmarket.ui.screen.profile.ProfileMenuItem;
import com.selrivio.inappmarket.ui.screen.profile.ProfilePopupsLayerKt;
import com.selrivio.inappmarket.ui.screen.profile.ProfileScreen;
import com.selrivio.inappmarket.ui.screen.profile.ProfileViewModel;
import com.selrivio.inappmarket.ui.theme.league.LeagueTheme;
import com.selrivio.sdk.callback.CommonCallback;
import com.selrivio.sdk.client.league.SdkNavHostActivity;
import com.selrivio.sdk.client.signin.LegacyIdentityCore;
import com.selrivio.sdk.client.signin.LegacyIdentityGate;
import com.selrivio.sdk.client.signin.SignInHelper;
import com.selrivio.sdk.client.signin.v2.SignInManagerV2;
import com.selrivio.sdk.utils.PopupViewUtils;
import com.inmobi.media.Rn;
import com.inmobi.media.Sn;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;

public final class SwitchingCallable implements Action {
   /**
    * Selects the branch taken by invoke; it must agree with the runtime types of first and second.
    */
   public final int kind;
   public final Object first;
   public final Object second;

   /**
    * Fixes kind 7, which trims the back stack; the boolean argument is not stored.
    */
   public SwitchingCallable(BackStack qualifiedElements, NavBackStackEntry historyId, boolean z) {
      this.kind = 7;
      this.first = qualifiedElements;
      this.second = historyId;
   }

   @Override
   public final Object invoke() {
      switch (this.kind) {
         case 0:
            {
               ViewModelFactory factory = (ViewModelFactory) this.first;
               ViewModelKey key = (ViewModelKey) this.second;
               // Pairs the factory and key with CreationDefaults.EMPTY rather than defaults
               // supplied by the caller.
               return new ViewModelLookup(factory, CreationDefaults.EMPTY, key);
            }
         case 1:
            return LeaderBoardScreenKt.leaderRowTap((FieldTransform) this.first, (LeaderBoardRowUi) this.second);
         case 2:
            return LegacyIdentityCore.wipePrefsForUid((LegacyIdentityCore) this.first, (String) this.second);
         case 3:
            return LegacyIdentityCore.showOrDismissAccountSwitch((LegacyIdentityCore) this.first, (LegacyIdentityGate.AccountSwitch) this.second);
         case 4:
            return LegacyIdentityCore.completeWipeSwitch((LegacyIdentityCore) this.first, (FieldTransform) this.second);
         case 5:
            return LegacyIdentityCore.removeEarlyJoiner((LegacyIdentityCore) this.first, (EarlyJoiner) this.second);
         case 6:
            {
               Snapshot snapshot = (Snapshot) this.second;
               Coordinate y = SizeUtils.bounds(snapshot).y;
               snapshot.widthState.intValue();
               int height = snapshot.heightState.intValue();
               // The result is a third of the snapshot's height, e.g. a height of 300 gives about
               // 100.
               return SizeUtils.ofFloat(0.33333334F * height);
            }
         case 7:
            {
               BackStackState state = (BackStack) this.first;
               NavBackStackEntry entry = (NavBackStackEntry) this.second;
               // Reading and replacing the entries under state.lock keeps other code synchronized
               // on that lock from changing them between the read and the write.
               synchronized (state.lock) {
                  StateCell entries = state.entries;
                  Iterable<?> value = (Iterable<?>) entries.getValue();
                  // keeps every entry that comes before the given one
                  ArrayList<Object> list = new ArrayList<>();
                  for (Object o : value) {
                     // Stops at the first entry equal to the given one and drops it along with
                     // everything after it; if none matches, every entry is kept.
                     if (EqualityChecks.areEqual(o, entry)) {
                        break;
                     }
                     list.add(o);
                  }
                  entries.updateState(null, list);
               }
               return UnitValue.INSTANCE;
            }
         case 8:
            {
               DifficultyItemViews views = (DifficultyItemViews) this.first;
               ReturnUnitAction action = (ReturnUnitAction) this.second;
               // The action runs only while the counter reads zero.
               if (((IntCounter) views.counter).get() == 0) {
                  action.invoke();
               }
               return UnitValue.INSTANCE;
            }
         case 9:
            {
               ActivityRegistration registration = (ActivityRegistration) this.first;
               OnlineGamePlayActivity activity = (OnlineGamePlayActivity) this.second;
               // holder.value holds the delayed Runnable, or null when none is pending.
               Waiter holder = (Waiter) registration.pending;
               BaseGamePlayActivity host = (OnlineGamePlayActivity) registration.activity;
               Runnable task = (Runnable) holder.value;
               // A pending delayed task is removed from the board view before the holder is
               // cleared, so it cannot fire after the switch to a bot game.
               if (task != null) {
                  host.getBinding().boardView.removeCallbacks(task);
               }
               holder.value = null;
               activity.logEvent("OpponentLeft_PopupDismissedToBot", "OpponentLeft_PopupDismissedToBot",
                     "OpponentLeft_PopupDismissedToBot", "OpponentLeft_PopupDismissedToBot");
               activity.startBotGame();
               return UnitValue.INSTANCE;
            }
         case 10:
            {
               Context context = (Context) this.first;
               RateNudgeState state = (RateNudgeState) this.second;
               // The store page is opened and the dialog closed before the preference write, so a
               // failing write cannot stop either of them.
               AppStoreUtils.openStorePage(context, context.getPackageName());
               state.dialog.dismiss();
               try {
                  // Marks the rating as given in the pref_table preferences; any exception is sent
                  // to the crash recorder and logged under PrefsStore's simple name instead of
                  // propagating.
                  SharedPreferences.Editor editor = context.getSharedPreferences("pref_table", 0).edit();
                  editor.putBoolean("PREF_RATE_GIVEN", true);
                  editor.apply();
               } catch (Exception e) {
                  String simpleName = PrefsStore.class.getSimpleName();
                  CrashCore core = CrashReporter.getInstance().core;
                  ExceptionRecorder.record(core, e, (TaskExecutor) core.workers.executor);
                  Log.e(simpleName, "", e);
               }
               // The click is logged whether or not the preference was saved.
               AnalyticsLogger.logEvent("AppRateNudgeClick_btnRate", "AppRateNudgeClick_btnRate", "AppRateNudgeClick_btnRate",
                     "AppRateNudgeClick_btnRate");
               return UnitValue.INSTANCE;
            }
         case 11:
            return PopupViewUtils.addPopupWindow((ViewGroup) this.first, (View) this.second);
         case 12:
            return PopupViewUtils.removePopupWindow((ViewGroup) this.first, (CommonCallback) this.second);
         case 13:
            ((CallbackHolder) this.first).callback = (BinaryFunction2) this.second;
            return UnitValue.INSTANCE;
         case 14:
            return ProfilePopupsLayerKt.onMenuItemSelected((FieldTransform) this.first, (ProfileMenuItem) this.second);
         case 15:
            return ProfileScreen.onPlatformSelected((Platform) this.first, (ProfileViewModel) this.second);
         case 16:
            {
               Tracker tracker = (Tracker) this.first;
               ItemConsumer consumer = (ItemConsumer) this.second;
               Object[] elements = tracker.elements;
               long[] metadata = tracker.metadata;
               // Groups are visited from 0 to metadata.length - 2; with fewer than two words
               // lastIndex is negative and nothing is visited.
               int lastIndex = metadata.length - 2;
               if (lastIndex >= 0) {
                  int group = 0;
                  while (true) {
                     long slot = metadata[group];
                     // each metadata byte describes one slot; a clear high bit marks an occupied slot
                     if ((~slot << 7 & slot & 0x8080808080808080L) != -9187201950435737472L) {
                        // count is 8 for groups before lastIndex and 7 for lastIndex itself: there
                        // group - lastIndex is 0, its complement is -1, and the unsigned shift
                        // yields 1. With 3 metadata words, group 0 checks 8 slots and group 1
                        // checks 7.
                        int count = 8 - (~(group - lastIndex) >>> 31);
                        for (int j = 0; j < count; j++) {
                           if ((0xffL & slot) < 128L) {
                              // The element index is the group times 8 plus the byte position; the
                              // word shifts right one byte per step so the low byte is always the
                              // current slot.
                              consumer.accept(elements[(group << 3) + j]);
                           }
                           slot >>= 8;
                        }
                        // Only the last group has a short count, so this ends the walk after it.
                        if (count != 8) {
                           break;
                        }
                     }
                     if (group == lastIndex) {
                        break;
                     }
                     group++;
                  }
               }
               return UnitValue.INSTANCE;
            }
         case 17:
            {
               RegexMatcher regex = (RegexMatcher) this.first;
               CharSequence input = (CharSequence) this.second;
               // Searches the whole input starting at index 0.
               Matcher matcher = regex.pattern.matcher(input);
               return MatchUtils.findFrom(matcher, 0, input);
            }
         case 18:
            return SdkNavHostActivity.openLeague((SdkNavHostActivity) this.first, (LeagueTheme) this.second);
         case 19:
            return SelectFirstTurnPopupKt.onFirstTurnSelected((FieldTransform) this.first, (FirstTurnSelection) this.second);
         case 20:
            {
               ActivityRegistration registration = (ActivityRegistration) this.first;
               ConnectivityManager manager = (ConnectivityManager) this.second;
               // Removing the request and resetting the shared fields happen under
               // SharedNetworkCallback.lock, so other code holding that lock sees them together.
               synchronized (SharedNetworkCallback.lock) {
                  Map<?, ?> requests = SharedNetworkCallback.requests;
                  requests.remove(registration);
                  // The shared callback is unregistered only when the last request goes away;
                  // clearing the cached network, capabilities and isRegistered lets the next
                  // request register afresh.
                  if (requests.isEmpty()) {
                     Logger2.get().debug(NetworkConstraintTags.TAG, "NetworkRequestConstraintController unregister shared callback");
                     manager.unregisterNetworkCallback(SharedNetworkCallback.INSTANCE);
                     SharedNetworkCallback.currentNetwork = null;
                     SharedNetworkCallback.currentCapabilities = null;
                     SharedNetworkCallback.isRegistered = false;
                  }
               }
               return UnitValue.INSTANCE;
            }
         case 21:
            return SignInHelper.resetSignInFlags((AtomicBoolean) this.first, (AtomicBoolean) this.second);
         case 22:
            return SignInHelper.startSignIn((Activity) this.first, (SignInHelper.SignInCallback) this.second);
         case 23:
            return SignInManagerV2.GuestLoginWaiters.expireWaiter((SignInManagerV2.GuestLoginWaiters) this.first, (Waiter) this.second);
         case 24:
            return SignInOverlayKt.dismissGuestSignInNudge((AtomicBoolean) this.first, (FieldTransform) this.second);
         case 25:
            return Sn.a((View) this.first, (Rn) this.second);
         case 26:
            return SocialScreenKt.onSocialTabClick((SocialTab) this.first, (FieldTransform) this.second);
         case 27:
            return SocialScreenKt.onCardListVisibility((SocialTabState.Loaded) this.first, (ListVisibility) this.second);
         case 28:
            return SocialScreenKt.onInviteFriend((FieldTransform) this.first, (NodePath) this.second);
         default:
            return SocialScreenKt.onPortraitTabSelected((SocialTab) this.first, (Action) this.second);
      }
   }

   /**
    * General constructor: kind must match the operand types that invoke casts to in that branch.
    */
   public SwitchingCallable(final int kind, final Object first, final Object second) {
      this.kind = kind;
      this.first = first;
      this.second = second;
   }
}
