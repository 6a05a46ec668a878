package unnamed

import android.widget.CheckBox
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

/** Views of the popup offering a rewarded ad for a hint or an undo. */
class GameCheckboxHolder(
    @JvmField val root: ConstraintLayout,
    @JvmField val cta: TextView,
    @JvmField val heading: TextView,
    @JvmField val message: TextView,
    @JvmField val checkBox: CheckBox,
    @JvmField val doNotShowLabel: TextView,
)
