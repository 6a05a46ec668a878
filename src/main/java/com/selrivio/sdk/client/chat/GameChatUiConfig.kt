/*
 * Groups the colours, drawable resources and strings used to style a chat panel into one immutable
 * value, with data-class equality and copy.
 */
package com.selrivio.sdk.client.chat

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

/**
 * Colour fields hold packed ARGB ints and icon fields hold drawable resource ids.
 */
internal data class GameChatUiConfig constructor(
    @ColorInt val titleColor: Int,
    @ColorInt val inputTextColor: Int,
    @ColorInt val inputHintColor: Int,
    @ColorInt val myMessageColor: Int,
    @ColorInt val opponentMessageColor: Int,
    @ColorInt val myBubbleColor: Int,
    @ColorInt val opponentBubbleColor: Int,
    @ColorInt val panelBackgroundColor: Int,
    @ColorInt val panelBorderColor: Int,
    @ColorInt val composerBackgroundColor: Int,
    @ColorInt val blockButtonTextColor: Int,
    @ColorInt val blockButtonBackground: Int,
    @DrawableRes val closeIcon: Int,
    @DrawableRes val sendIcon: Int,
    val title: String,
    val inputHint: String,
    val blockLabel: String,
)
