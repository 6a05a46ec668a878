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
                // The review action runs only while the result popup blocks the board; resultBinding
                // must then be non-null or this throws. The popup is hidden to show the board; back
                // shows the result again.
                if (activity.isPopupShowing) {
                    activity.resultBinding!!
                    activity.hidePopup()
                    AppAnalytics.trackEvent("MultiPlayerReviewClicked","MultiPlayerReviewClicked","MultiPlayerReviewClicked","MultiPlayerReviewClicked")
                    activity.runAfterAd("AGF_M") {}
                }
            }
        }
    }
}
