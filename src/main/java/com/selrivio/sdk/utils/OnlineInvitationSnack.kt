package com.selrivio.sdk.utils

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.selrivio.inappmarket.R
import com.selrivio.sdk.entity.PushNotification

/**
 * An incoming online invitation shown in-app over the top of the screen: its text, Accept,
 * Ignore and a close mark. Each action removes the snack first, then runs its callback.
 */
object OnlineInvitationSnack {

    /**
     * Shows [notification] over [activity]'s content; null when the activity is finishing or has
     * no content view to show it in.
     */
    fun show(
        activity: Activity,
        notification: PushNotification,
        onAccept: () -> Unit,
        onIgnore: () -> Unit,
        onDismiss: () -> Unit,
    ): View? {
        if (activity.isFinishing) return null
        val content = activity.findViewById<FrameLayout>(android.R.id.content) ?: return null
        val snack = LayoutInflater.from(activity).inflate(R.layout.sdk_online_invitation_snack, content, false)
        val opponentName = notification.extras?.get(PushNotification.EXTRA_OPPONENT_PLAYER_NAME) as? String
        snack.findViewById<TextView>(R.id.tvInvitationMessage)?.text =
            notification.body ?: activity.getString(R.string.sdk_invitation_body, opponentName.orEmpty())
        fun close(action: () -> Unit) {
            content.removeView(snack)
            action()
        }
        snack.findViewById<View>(R.id.btnInvitationAccept)?.setOnClickListener { close(onAccept) }
        snack.findViewById<View>(R.id.btnInvitationIgnore)?.setOnClickListener { close(onIgnore) }
        snack.findViewById<View>(R.id.btnInvitationDismiss)?.setOnClickListener { close(onDismiss) }
        content.addView(snack)
        return snack
    }
}
