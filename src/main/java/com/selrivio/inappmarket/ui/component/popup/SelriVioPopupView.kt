/*
 * A ConstraintLayout shell for popups that binds its layout once inflated and moves the close icon
 * into its corner. Callers then call configure to set the card background, scrim, content margins
 * and close button. setContent swaps in the single view shown in the content frame. The overload
 * that takes a drawable resource resolves the icon and hands off to the Drawable overload. The
 * binding is set only in onFinishInflate, so every accessor and setter needs the view to have been
 * inflated from XML first.
 */
package com.selrivio.inappmarket.ui.component.popup

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.databinding.IamSelrivioPopupBinding
import com.selrivio.inappmarket.utils.IAMUIUtils
import com.selrivio.sdk.utils.SDKTabletUtils

internal class SelriVioPopupView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Accessing this before onFinishInflate has run throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: IamSelrivioPopupBinding

    /** When false, host should close without popup exit animations. */
    var exitAnimatable: Boolean = true

    override fun onFinishInflate() {
        super.onFinishInflate()
        binding = IamSelrivioPopupBinding.bind(this)
        IAMUIUtils.nudgeCornerClose(binding.ivSelriVioPopupClose)
    }

    val cardView: View get() = binding.bgSelriVioPopup
    val contentContainer: ViewGroup get() = binding.flSelriVioPopupContent

    fun setContent(content: View) {
        // Clearing first means repeated calls replace the content instead of stacking children in
        // the frame.
        binding.flSelriVioPopupContent.removeAllViews()
        binding.flSelriVioPopupContent.addView(content)
    }

    fun configure(
        cardBackground: Drawable,
        closeDrawable: Drawable?,
        showClose: Boolean = true,
        horizontalMargin: Int = resources.getDimensionPixelSize(R.dimen.padding_36),
        scrim: Boolean = true,
        exitAnimatable: Boolean = true,
        onCloseClick: () -> Unit = {}
    ) {
        this.exitAnimatable = exitAnimatable
        // Resource 0 clears the background, so with scrim off the full-size overlay is transparent
        // but still present.
        setBackgroundResource(if (scrim) R.color.sdk_bg_dark else 0)
        isClickable = true
        isFocusable = true
        // Touch events that no child consumes are swallowed here, so they never reach views behind
        // the popup. Tapping the scrim does nothing, since the only close path shown is the close
        // button.
        setOnTouchListener { _, _ -> true }

        binding.bgSelriVioPopup.background = cardBackground

        (binding.flSelriVioPopupContent.layoutParams as ViewGroup.MarginLayoutParams).apply {
            marginStart = horizontalMargin
            marginEnd = horizontalMargin
        }.also { binding.flSelriVioPopupContent.layoutParams = it }
        // The with block brings SDKTabletUtils' extension into scope, and the content frame's
        // width is capped at popupMaxWidthPx for these resources.
        with(SDKTabletUtils) {
            binding.flSelriVioPopupContent.capMatchConstraintWidth(popupMaxWidthPx(resources))
        }

        binding.ivSelriVioPopupClose.apply {
            // The button shows only when showClose is true and a drawable exists. Otherwise it is
            // GONE and the listener from any earlier configure call is dropped.
            if (showClose && closeDrawable != null) {
                setImageDrawable(closeDrawable)
                visibility = View.VISIBLE
                setOnClickListener { onCloseClick() }
            } else {
                visibility = View.GONE
                setOnClickListener(null)
            }
        }
    }

    @Suppress("LongParameterList")
    fun configure(
        cardBackground: Drawable,
        showClose: Boolean = true,
        @DrawableRes closeIcon: Int = 0,
        horizontalMargin: Int = resources.getDimensionPixelSize(R.dimen.padding_36),
        scrim: Boolean = true,
        exitAnimatable: Boolean = true,
        onCloseClick: () -> Unit = {}
    ) {
        // A value of 0 means no icon. The drawable is then null, so the Drawable overload hides
        // the close button even when showClose is true.
        val icon = if (closeIcon != 0) {
            ContextCompat.getDrawable(context, closeIcon)
        } else {
            null
        }
        configure(
            cardBackground = cardBackground,
            closeDrawable = icon,
            showClose = showClose,
            horizontalMargin = horizontalMargin,
            scrim = scrim,
            exitAnimatable = exitAnimatable,
            onCloseClick = onCloseClick
        )
    }
}
