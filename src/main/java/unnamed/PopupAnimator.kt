/*
 * Builds themed popups on SelriVioPopupView. showPopup wraps a content view, makes it the
 * container's only child, darkens a bare backdrop and can scale the popup in. showSettingsTitle
 * adds a themed pill title over an existing popup's cardView. Both read the current Theme for
 * drawables and colors.
 */
package unnamed

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.selrivio.checkers.R
import com.selrivio.inappmarket.ui.component.popup.SelriVioPopupView

internal object PopupAnimator {
    fun showSettingsTitle(activity: Activity, popupView: SelriVioPopupView, textRes: Int) {
        val currentTheme = Theme.current()
        val titleView = activity.layoutInflater.inflate(R.layout.settings_title, popupView, false) as TextView
        titleView.setText(textRes)
        val bgDrawable = if (currentTheme == Theme.THEME_2) R.drawable.t2_settings_title_pill_bg else R.drawable.t1_settings_title_pill_bg
        titleView.setBackgroundResource(bgDrawable)
        titleView.setTextColor(ContextCompat.getColor(activity, currentTheme.titleTextColor()))
        // Pin the title to the popup card's edges
        val params = ConstraintLayout.LayoutParams(-2, -2)
        params.topToTop = popupView.cardView.id
        params.bottomToTop = popupView.cardView.id
        params.leftToLeft = popupView.cardView.id
        params.rightToRight = popupView.cardView.id
        popupView.addView(titleView, params)
    }

    /**
     * JvmOverloads gives Java callers overloads that omit trailing defaulted parameters.
     */
    @JvmStatic
    @JvmOverloads
    fun showPopup(
        activity: Activity,
        containerView: ViewGroup,
        content: View,
        animate: Boolean = true,
        closable: Boolean = true,
        padding: Int = com.selrivio.inappmarket.R.dimen.padding_36,
        onBackPressed: () -> Unit = { PopupHelper.hidePopup(true, containerView) }
    ): SelriVioPopupView {
        val popupResId = Theme.current().popupBackground()
        val closeIcon = Theme.current().closeIcon()
        val inflate = activity.layoutInflater.inflate(com.selrivio.inappmarket.R.layout.iam_selrivio_popup, containerView, false) as SelriVioPopupView
        (content.parent as? ViewGroup)?.removeView(content)
        inflate.setContent(content)
        val layoutParams = content.layoutParams as? FrameLayout.LayoutParams
        if (layoutParams != null) {
            // Gravity 1 is Gravity.CENTER_HORIZONTAL, applied only when content already carries
            // FrameLayout params.
            layoutParams.gravity = 1
            content.layoutParams = layoutParams
        }
        inflate.configure(ContextCompat.getDrawable(activity, popupResId)!!, closable, closeIcon, activity.resources.getDimensionPixelSize(padding), false, false, onBackPressed)
        // Clearing the container first leaves exactly one popup in it.
        containerView.removeAllViews()
        containerView.addView(inflate)
        val bg = containerView.background
        // The dark backdrop is set only when the container has no background or a fully
        // transparent color.
        if (bg == null || (bg is ColorDrawable && Color.alpha(bg.color) == 0)) {
            containerView.setBackgroundResource(R.color.bg_dark)
        }
        containerView.visibility = View.VISIBLE
        if (animate) {
            // The popup starts at 30% size and grows to full over 200 ms. Clearing the listener
            // drops any listener left from an earlier animation on this view.
            inflate.scaleX = 0.3f
            inflate.scaleY = 0.3f
            inflate.visibility = View.VISIBLE
            inflate.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200L).setListener(null)
        }
        return inflate
    }
}
