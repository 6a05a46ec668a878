/*
 * SkeletonSection is the shared frame. It stacks the title, an 8-unit gap and a body inside the
 * caller's background modifier, optionally at a fixed height. The badge and product skeletons fill
 * it with three circles. The stats skeleton fills it with four bars and no fixed height. Every
 * placeholder shape uses the title color at 0.15 alpha, so the placeholders follow whatever theme
 * the caller passes in.
 */
package com.selrivio.inappmarket.ui.screen.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.ui.theme.SelriVioTheme

/*
 * Placeholders drawn while the profile's data loads: each section's frame and title, with grey
 * shapes where its cards or rows will be.
 */

@Composable
private fun SkeletonSection(
    title: String,
    bgModifier: Modifier,
    titleColor: Color,
    height: Dp?,
    modifier: Modifier,
    body: @Composable () -> Unit,
) {
    val dimensions = SelriVioTheme.dimension
    // The modifiers apply in a set order: the caller's sizing and padding first, then the optional
    // fixed height, then bgModifier. The background therefore sits inside the outer padding and
    // matches the fixed height. With a null height the section wraps its content.
    Box(modifier = modifier.then(if (height != null) Modifier.height(height) else Modifier).then(bgModifier)) {
        // The 8-unit inner padding applies to the title and the body alike.
        Column(modifier = Modifier.fillMaxWidth().padding(dimensions.padding_8)) {
            Text(
                text = title,
                color = titleColor,
                style = SelriVioTheme.typography.mSemiBoldText.copy(fontSize = dimensions.text_16.value.sp),
            )
            Spacer(modifier = Modifier.height(dimensions.padding_8))
            body()
        }
    }
}

@Composable
private fun SkeletonCards(count: Int, size: Dp, titleColor: Color) {
    val dimensions = SelriVioTheme.dimension
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(dimensions.padding_16)) {
        // The Row neither scrolls nor wraps. Three 75-unit circles with two 16-unit gaps need 3×75
        // + 2×16 = 257 units of width.
        repeat(count) {
            Box(modifier = Modifier.size(size).background(titleColor.copy(alpha = 0.15f), CircleShape))
        }
    }
}

@Composable
internal fun BadgesSectionSkeleton(bgModifier: Modifier, titleColor: Color) {
    val dimensions = SelriVioTheme.dimension
    // The badge section has a fixed height of icon_180. Its padding is on the start, top and end
    // only; no bottom padding is applied here.
    SkeletonSection(
        stringResource(R.string.badge_unlocked),
        bgModifier,
        titleColor,
        dimensions.icon_180,
        Modifier.fillMaxWidth().padding(start = dimensions.padding_8, top = dimensions.padding_8, end = dimensions.padding_8),
    ) { SkeletonCards(3, dimensions.icon_75, titleColor) }
}

@Composable
internal fun PurchasedProductsSectionSkeleton(bgModifier: Modifier, titleColor: Color) {
    val dimensions = SelriVioTheme.dimension
    // The same frame as the badge skeleton, but 160 tall. The placeholder cards are the same three
    // circles.
    SkeletonSection(
        stringResource(R.string.purchased_products),
        bgModifier,
        titleColor,
        dimensions.icon_160,
        Modifier.fillMaxWidth().padding(start = dimensions.padding_8, top = dimensions.padding_8, end = dimensions.padding_8),
    ) { SkeletonCards(3, dimensions.icon_75, titleColor) }
}

@Composable
internal fun StatsBlockSkeleton(title: String, bgModifier: Modifier, titleColor: Color, modifier: Modifier = Modifier) {
    val dimensions = SelriVioTheme.dimension
    // A null height lets the block grow with its bars. Each bar is 12 tall plus 4 of padding above
    // and below, so each takes 20 units and four take 80.
    SkeletonSection(title, bgModifier, titleColor, null, modifier) {
        repeat(4) {
            // The padding comes before height and background, so only the 12-unit bar is filled
            // and the padding stays clear.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = dimensions.padding_4)
                    .height(dimensions.padding_12)
                    .background(titleColor.copy(alpha = 0.15f), RoundedCornerShape(dimensions.radius_4)),
            )
        }
    }
}
