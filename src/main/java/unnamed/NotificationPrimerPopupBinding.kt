/*
 * Binds the notification primer popup. inflate builds the layout and looks up its icon, title,
 * description and allow button once, and the private constructor leaves inflate as the only way
 * in.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.selrivio.checkers.R

/** The views of R.layout.notification_primer_popup: the primer shown before the OS permission dialog. */
class NotificationPrimerPopupBinding private constructor(
    @JvmField val root: View,
    @JvmField val ivNotifPrimerIcon: ImageView,
    @JvmField val tvNotifPrimerTitle: TextView,
    @JvmField val tvNotifPrimerDesc: TextView,
    @JvmField val tvNotifPrimerAllowCTA: TextView,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): NotificationPrimerPopupBinding {
            val root = inflater.inflate(R.layout.notification_primer_popup, parent, false)
            // parent is needed only when attaching, and in that case it must not be null.
            if (attachToParent) parent!!.addView(root)
            return NotificationPrimerPopupBinding(
                root,
                root.findViewById(R.id.ivNotifPrimerIcon)!!,
                root.findViewById(R.id.tvNotifPrimerTitle)!!,
                root.findViewById(R.id.tvNotifPrimerDesc)!!,
                root.findViewById(R.id.tvNotifPrimerAllowCTA)!!,
            )
        }
    }
}
