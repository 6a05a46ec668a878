package unnamed

import com.selrivio.checkers.model.Callback
import com.selrivio.checkers.view.activity.MultiPlayerActivity

class MultiPlayerCallback(private val activity : MultiPlayerActivity, private val from: Int): Callback {
    override fun call(vararg objects: Any?) {
        // 0 handles back, 1 hides the popup, any other value runs the review action.
        when(from){
            0 ->  activity.backPressed()
            1 ->  activity.hidePopup()
            else -> {
                // The review action runs only while clicks are blocked; resultBinding must then be
                // non-null or this throws.
                if (!activity.canClick) {
                    val binding = activity.resultBinding!!
                    activity.check(binding)
                    activity.logEvent("MultiPlayerReviewClicked")
                    activity.showInterstitial()
                }
            }
        }
    }
}
