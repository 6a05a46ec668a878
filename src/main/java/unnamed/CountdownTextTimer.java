/*
 * Counts down from the millisecond value held in a LongRef and shows the remaining time on one of
 * two dashboard labels, setting that label to 00:00:00 when the count ends. The mode given at
 * construction picks the label: 0 drives the first label, and any other value drives the second.
 * Both callbacks read the activity's binding afresh each time and throw if it has not been set
 * yet.
 */
package unnamed;

import android.os.CountDownTimer;

import com.selrivio.checkers.view.activity.DashboardActivity;
import com.selrivio.sdk.client.LeaderboardClient;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class CountdownTextTimer extends CountDownTimer {
   public final DashboardActivity activity;
   public final int mode;

   public CountdownTextTimer(Ref.LongRef timerSpec, DashboardActivity activity, int mode) {
      // The LongRef's value is copied here, so changing its element later does not change this
      // timer's length. Ticks arrive every 1000 ms.
      super(timerSpec.element, 1000L);
      this.mode = mode;
      this.activity = activity;
   }

   @Override
   public void onFinish() {
      switch(this.mode) {
      case 0:
         DashboardBinding binding = this.activity.binding;
         if (binding == null) {
            // This is Kotlin's lateinit check. An unset binding ends in an exception instead of a
            // skipped update.
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
         }

         binding.firstCountdownText.setText("00:00:00");
         break;
      // Every mode other than 0 lands here, not only 1.
      default:
         binding = this.activity.binding;
         if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
         }

         binding.secondCountdownText.setText("00:00:00");
      }

   }

   @Override
   public void onTick(long millisUntilFinished) {
      switch(this.mode) {
      case 0:
         DashboardBinding binding = this.activity.binding;
         if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
         }

         // LeaderboardClient formats the remaining milliseconds. The finish callback writes the
         // zero string directly instead.
         binding.firstCountdownText.setText(LeaderboardClient.INSTANCE.formatRemainingTime(millisUntilFinished));
         break;
      default:
         binding = this.activity.binding;
         if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
         }

         binding.secondCountdownText.setText(LeaderboardClient.INSTANCE.formatRemainingTime(millisUntilFinished));
      }

   }
}
