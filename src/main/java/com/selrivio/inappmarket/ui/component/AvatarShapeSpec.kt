/*
 * Gives the outline avatar pictures use, which is always CircleShape.
 */
package com.selrivio.inappmarket.ui.component

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.graphics.Shape

/** The outline avatar pictures are clipped and edged to: a circle, matching the client's rim art. */
object AvatarShapeSpec {
    fun clientShape(): Shape = CircleShape
}
