/*
 * Hand-written view binding for the two-option popup. inflate builds the layout and looks up the
 * title and both option views by id. A missing id fails at once through !!, not later on first
 * use. getRoot returns the inflated root.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.selrivio.checkers.R

/** The views of R.layout.two_option_popup: a title and two option buttons. */
class TwoOptionBinding private constructor(
    private val rootView: View,
    @JvmField val title: TextView,
    @JvmField val firstOption: TextView,
    @JvmField val secondOption: TextView,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): TwoOptionBinding {
            // attachToRoot is false, so parent only supplies layout parameters and the root is not
            // added to it here.
            val root = inflater.inflate(R.layout.two_option_popup, parent, false)
            return TwoOptionBinding(
                root,
                root.findViewById(R.id.tvTwoOptionTitle)!!,
                root.findViewById(R.id.tvFirstOption)!!,
                root.findViewById(R.id.tvSecondOption)!!,
            )
        }
    }
}
