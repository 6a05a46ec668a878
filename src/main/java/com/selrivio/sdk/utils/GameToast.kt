package com.selrivio.sdk.utils

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.selrivio.inappmarket.databinding.ViewGameToastBinding
import com.selrivio.sdk.R

/**
 * The game's own toast: an icon and a headline for its [Type] above the message.
 */
object GameToast {
    enum class Type(val iconRes: Int, val headlineRes: Int, val colorRes: Int) {
        INFO(R.drawable.ic_game_toast_info, R.string.game_toast_info, R.color.game_toast_info),
        WARNING(R.drawable.ic_game_toast_warning, R.string.game_toast_warning, R.color.game_toast_warning),
        ERROR(R.drawable.ic_game_toast_error, R.string.game_toast_error, R.color.game_toast_error),
    }

    @JvmStatic
    @JvmOverloads
    fun show(
        activity: Activity,
        type: Type,
        message: String,
        isLongDuration: Boolean = false,
        showIcon: Boolean = true,
    ) {
        if (activity.isFinishing || activity.isDestroyed) return
        val binding = ViewGameToastBinding.inflate(activity.layoutInflater)
        binding.ivGameToastIcon.visibility = if (showIcon) View.VISIBLE else View.GONE
        binding.ivGameToastIcon.setImageResource(type.iconRes)
        binding.tvGameToastHeadline.setText(type.headlineRes)
        binding.tvGameToastHeadline.setTextColor(ContextCompat.getColor(activity, type.colorRes))
        binding.tvGameToastSubtext.text = message
        @Suppress("DEPRECATION")
        Toast(activity.applicationContext).apply {
            duration = if (isLongDuration) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
            view = binding.root
            setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0, 0)
        }.show()
    }
}
