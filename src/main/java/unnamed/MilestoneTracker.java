/*
 * Reports play-count milestones to analytics at most once each and remembers in shared preferences
 * which ones were already reported. checkMilestones totals the three lifetime leaderboard counts
 * and runs trackMilestones for the "online" state with that total. It then runs it for the "games"
 * state with the same total plus the session total score. trackMilestones reads the stored list,
 * finds thresholds that have been reached but not yet stored, writes the merged list and logs one
 * event per new threshold only after the write commits. Preference failures are recorded to
 * Crashlytics and logged, not thrown.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.selrivio.sdk.client.LeaderboardClient;
import com.selrivio.sdk.entity.LifetimeLeaderboard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;
import kotlin.text.StringsKt;

public final class MilestoneTracker {
   public static final MilestoneTracker INSTANCE = new MilestoneTracker();
   /**
    * A threshold fires once the total is equal to or greater than it.
    */
   public static final List gameMilestones = CollectionsKt.listOf(new Integer[]{1, 5, 10, 25, 50, 100, 250});
   public static final List onlineMilestones = CollectionsKt.listOf(new Integer[]{1, 5, 10, 25, 50, 100});

   public static void trackMilestones(Context context, int total, String state) {
      String prefKey;
      // Only "online" uses the online key; every other state uses the games key, but states other
      // than "games" and "online" get no thresholds and so never write.
      if (state.equals("online")) {
         prefKey = "PREF_PV_ONLINE_FIRED";
      } else {
         prefKey = "PREF_PV_GAMES_FIRED";
      }

      boolean committed = false;

      String stored;
      try {
         stored = context.getSharedPreferences("pref_table", 0).getString(prefKey, "");
      } catch (Exception e) {
         FirebaseCrashlytics.getInstance().recordException(e);
         Log.e(PrefUtils.class.getSimpleName(), "", e);
         stored = "";
      }

      if (stored == null) {
         stored = "";
      }

      // Milestones already reported, stored as a comma-separated list.
      Iterable parts = (Iterable)StringsKt.split(stored, new char[]{','}, false, 0);
      ArrayList firedList = new ArrayList<>();
      Iterator partIterator = parts.iterator();

      while(partIterator.hasNext()) {
         CharSequence trimmed = StringsKt.trim((CharSequence)partIterator.next());
         Integer value = StringsKt.toIntOrNull(trimmed.toString());
         if (value != null) {
            firedList.add(value);
         }
      }

      Set fired = CollectionsKt.toSet(firedList);
      List milestones;
      if (state.equals("games")) {
         milestones = gameMilestones;
      } else if (state.equals("online")) {
         milestones = onlineMilestones;
      } else {
         milestones = CollectionsKt.emptyList();
      }

      ArrayList reached = new ArrayList<>();
      Iterator milestoneIterator = ((Iterable)milestones).iterator();

      while(milestoneIterator.hasNext()) {
         Object milestone = milestoneIterator.next();
         int count = ((Number)milestone).intValue();
         // Example: stored "1,5", total 12, state "games": 1 and 5 are already stored, 10 is new,
         // and 25 exceeds the total.
         if (count <= total && !fired.contains(count)) {
            reached.add(milestone);
         }
      }

      List newMilestones = CollectionsKt.sorted(reached);
      if (!newMilestones.isEmpty()) {
         Iterable newIterable = (Iterable)newMilestones;
         // The merged, sorted list is stored with no length limit; the example writes "1,5,10".
         String joined = CollectionsKt.joinToString((Iterable)CollectionsKt.sorted(SetsKt.plus(fired, newIterable)), ",", "", "", -1, "...", null);

         try {
            boolean commit = context.getSharedPreferences("pref_table", 0).edit().putString(prefKey, joined).commit();
            if (!commit) {
               String tag = PrefUtils.class.getSimpleName();
               IllegalStateException e = new IllegalStateException("commit failed for ".concat(prefKey));
               FirebaseCrashlytics.getInstance().recordException(e);
               Log.e(tag, "", e);
            }

            // Stays false if the write threw or commit returned false.
            committed = commit;
         } catch (Exception e) {
            String tag = PrefUtils.class.getSimpleName();
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e(tag, "", e);
         }

         // If the write fails, the new thresholds stay unstored and are found again on the next
         // call, so they are logged later rather than lost.
         if (committed) {
            Iterator newIterator = newIterable.iterator();

            while(newIterator.hasNext()) {
               Pair[] params = new Pair[2];
               int count = ((Number)newIterator.next()).intValue();
               AppAnalytics analytics = AppAnalytics.INSTANCE;
               params[0] = new Pair("State", state);
               // The label is the threshold followed by "n", such as "10n".
               params[1] = new Pair("Label", count + "n");
               analytics.logEventWithParams("PV_Milestone", MapsKt.mapOf(params), "");
            }
         }
      }

   }

   /**
    * Synchronized on the shared instance, so concurrent checks cannot both read the same stored
    * list and log a milestone twice.
    */
   public final synchronized void checkMilestones(Context context) {
      LeaderboardClient client = LeaderboardClient.INSTANCE;
      int total = 0;
      LifetimeLeaderboard leaderboard = client.lifetimeLeaderboard(true);
      // A null leaderboard counts as a total of zero.
      if (leaderboard != null) {
         total = leaderboard.getWCnt();
         total = leaderboard.getDCnt() + total;
         total += leaderboard.getLCnt();
      }

      trackMilestones(context, total, "online");
      trackMilestones(context, AppSessionUtils.INSTANCE.totalScore() + total, "games");
   }
}
