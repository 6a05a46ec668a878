/*
 * Composables that frame an avatar photo with an optional rim image supplied through the SDK's
 * client callback, plus a bottom-end edit badge in the second variant. AvatarWithEditBadge
 * delegates to AvatarWithClientRim, adding its badge inside the placeholder slot. The rim variant
 * resolves the border color and shape, then draws in Box order: rim image, caller content with its
 * modifier, then placeholder content, so each later child paints over the earlier ones.
 */
package com.selrivio.inappmarket.ui.screen.profile

import com.selrivio.SelriVioSDK
import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.ui.component.AvatarShapeSpec
import com.selrivio.inappmarket.ui.theme.SelriVioTheme
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun AvatarWithClientRim(
    boxSize: Dp,
    surfaceDefaultBorderColor: Color?,
    modifier: Modifier = Modifier,
    placeholderContent: @Composable BoxScope.() -> Unit = {},
    content: @Composable (modifier: Modifier, borderColor: Color?, shape: Shape) -> Unit,
) {
    val clientCallback = SelriVioSDK.getInstance().clientCallback
    // Client-supplied rim image (71) and rim border color (53).
    val clientRimPainter = clientCallback.composeOptionalPainter(71)
    // When a rim image exists the border color becomes null, so content draws no stroke; otherwise
    // the client color wins over the surface default.
    val resolvedBorderColor = AvatarFrameSpec.strokeColor(
        hasRim = clientRimPainter != null,
        clientBorder = clientCallback.composeOptionalColor(53),
        surfaceDefault = surfaceDefaultBorderColor,
    )
    val shape = AvatarShapeSpec.clientShape()

    Box(modifier = modifier) {
        // Emitting the rim image before content keeps it underneath the photo in the Box's
        // stacking order.
        val photoModifier = if (clientRimPainter != null) {
            Image(
                painter = clientRimPainter,
                contentDescription = null,
                modifier = Modifier.matchParentSize(),
                contentScale = ContentScale.Crop,
            )
            // The photo is inset so that the rim image surrounds it.
            val inset = AvatarFrameSpec.photoInset(
                boxSize.value,
                AvatarFrameSpec.widthFraction(clientCallback.avatarRimWidthFraction()),
            )
            // Example: a 100.dp box with the default fraction 0.054 pads 5.4.dp on every side,
            // leaving an 89.2.dp photo inside the rim.
            Modifier.fillMaxSize().padding(inset.dp)
        } else {
            // Without a rim the photo takes the whole box.
            Modifier.fillMaxSize()
        }

        content(photoModifier, resolvedBorderColor, shape)
        // Placeholder content is called after content, so it paints on top of the photo.
        placeholderContent()
    }
}

@Composable
fun AvatarWithEditBadge(
    boxSize: Dp,
    imagePainter: Painter,
    surfaceDefaultBorderColor: Color?,
    modifier: Modifier = Modifier,
    placeholderContent: @Composable BoxScope.() -> Unit = {},
    content: @Composable (modifier: Modifier, borderColor: Color?, shape: Shape) -> Unit,
) {
    val dimension = SelriVioTheme.dimension
    // Resolved once per composition of this function, outside the slot lambda.
    val clientEditPainter = SelriVioSDK.getInstance().clientCallback.composeOptionalPainter(72)

    // Inside the slot, the caller's placeholder is drawn first and the badge after it, so the
    // badge stays visible over it.
    AvatarWithClientRim(
        boxSize = boxSize,
        surfaceDefaultBorderColor = surfaceDefaultBorderColor,
        modifier = modifier,
        placeholderContent = {
            placeholderContent()

            val badgeModifier = Modifier
                .align(Alignment.BottomEnd)
                .size(dimension.icon_20)
            if (clientEditPainter != null) {
                // A client badge image replaces the default circular badge entirely, and
                // imagePainter is not drawn in this branch.
                Image(
                    painter = clientEditPainter,
                    contentDescription = null,
                    modifier = badgeModifier,
                    contentScale = ContentScale.Crop,
                )
            } else {
                // Default badge: a white circle with a thin light-grey border and imagePainter
                // padded inside it.
                Box(
                    modifier = badgeModifier
                        .background(colorResource(R.color.sdk_white), CircleShape)
                        .border(dimension.border_1, colorResource(R.color.sdk_light_grey), CircleShape),
                ) {
                    Image(
                        painter = imagePainter,
                        contentDescription = null,
                        modifier = Modifier.matchParentSize().padding(dimension.padding_5),
                        contentScale = ContentScale.Crop,
                    )
                }
            }
        },
        content = content,
    )
}
