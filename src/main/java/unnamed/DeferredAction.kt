package unnamed

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.selrivio.checkers.R

/**
 * Dispatches one of several deferred actions on a single captured target, picked by kind. Each
 * branch casts target to the type it expects, so a target of the wrong type fails with a
 * ClassCastException when invoked. Kind 16 is the rate popup's feedback action; any other kind
 * throws IllegalArgumentException.
 */
class DeferredAction(@JvmField val target: Any?, @JvmField val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        16 -> {
            val view = target as View
            // Shows the feedback panel and hides the rate panel; INVISIBLE keeps the rate panel's
            // space in the layout.
            view.findViewById<ConstraintLayout>(R.id.clFeedback)!!.visibility = View.VISIBLE
            view.findViewById<ConstraintLayout>(R.id.clRate)!!.visibility = View.INVISIBLE
            AppAnalytics.trackEvent("AppRateNudgeFeedbackClick_btnRate", "AppRateNudgeFeedbackClick_btnRate", "AppRateNudgeFeedbackClick_btnRate", "AppRateNudgeFeedbackClick_btnRate")
            Unit
        }
        else -> throw IllegalArgumentException("DeferredAction has no kind $kind")
    }
}
