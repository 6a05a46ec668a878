package unnamed

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

/** The views of R.layout.app_update_popup. */
class AppUpdatePopupBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val ctaView: TextView,
    @JvmField val descView: TextView,
    @JvmField val titleView: TextView,
)
