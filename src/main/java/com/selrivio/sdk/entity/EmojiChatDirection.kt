/*
 * Names the four sides a tooltip can open toward.
 */
package com.selrivio.sdk.entity

/** Side of its anchor on which the emoji chat tooltip opens. */
enum class EmojiChatDirection {
    ABOVE,
    BELOW,
    LEFT,
    RIGHT,
}
