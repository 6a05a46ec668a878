/*
 * Resolves the Compose screens' colours, painters, modifiers and view drawables by numeric id
 * through the client callback. It also supplies the SDK defaults used for ids the client does not
 * theme. The default functions first check the SDK theme (text colours, close button) and then
 * fixed resource tables, where 0 means "no resource". Every PlayerImage and UserImage overload
 * passes its data to one private composable. That composable picks an owned avatar drawable, then
 * a photo link, then a silhouette, and can draw a rim on top.
 */
package com.selrivio.inappmarket.ui.theme

import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.core.content.ContextCompat
import coil.compose.AsyncImage
import com.selrivio.SelriVioSDK
import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.data.entity.IAMProductType
import com.selrivio.sdk.callback.ClientCallback
import com.selrivio.sdk.entity.LeaderBoardRow
import com.selrivio.sdk.entity.PlayerInfo
import com.selrivio.sdk.entity.PlayerProfile
import com.selrivio.sdk.entity.User

/**
 * The Compose screens' look, by id: colours ([ComposeColorId]), painters and host drawables
 * ([ComposeDrawableId]) and card modifiers (1001 and up) come from the client's
 * [ClientCallback]; the ids the client leaves to the SDK resolve to the SDK defaults below.
 * Player pictures are drawn here too, from the avatar the player picked or the photo link.
 */
object ComposeThemeHelper {

    /**
     * The callback is read from the SDK singleton on every access, not stored here. A callback set
     * on the instance later is therefore used by the next lookup.
     */
    private val callback: ClientCallback
        get() = SelriVioSDK.getInstance().clientCallback

    @Composable
    fun color(id: Int): Color = callback.composeColor(id)

    /** Null when the client sets nothing for [id]. */
    @Composable
    fun optionalColor(id: Int): Color? = callback.composeOptionalColor(id)

    /**
     * Never null: when the callback has no painter for an id, a transparent ColorPainter is
     * returned, so callers can always hand the result to Image.
     */
    @Composable
    fun painter(id: Int): Painter = callback.composePainter(id) ?: ColorPainter(Color.Transparent)

    /** Null when the client sets nothing for [id]. */
    @Composable
    fun optionalPainter(id: Int): Painter? = callback.composeOptionalPainter(id)

    @Composable
    fun modifier(id: Int): Modifier = callback.composeModifier(id)

    /** A drawable for views outside Compose (the host activity's window background). */
    fun drawable(id: Int): Drawable? = callback.composeDrawable(id)

    // ------------------------------------------------------------------------------------------
    // SDK defaults: what ClientCallback answers for the ids a client does not theme.

    @Composable
    fun defaultColor(id: Int): Color {
        // For the text, popup-button and icon-background ids, a colour resource set in sdkTheme
        // takes priority. A 0 from the theme, or any other id, falls through to defaultColorRes.
        val theme = SelriVioSDK.getInstance().sdkTheme()
        val themed = when (id) {
            ComposeColorId.PRIMARY_TEXT_COLOR, ComposeColorId.PRIMARY_TEXT_COLOR_ALT,
            ComposeColorId.POPUP_PRIMARY_TEXT_COLOR,
            ComposeColorId.CONTAINER_LIST_ITEM_PRIMARY_TEXT_COLOR -> theme.primaryTextColor
            ComposeColorId.SECONDARY_TEXT_COLOR, ComposeColorId.SECONDARY_TEXT_COLOR_ALT,
            ComposeColorId.CONTAINER_LIST_ITEM_SECONDARY_TEXT_COLOR -> theme.secondaryTextColor
            ComposeColorId.POPUP_BTN_TEXT_COLOR -> theme.popupBtnTextColor
            ComposeColorId.ICON_BG_COLOR -> theme.iconBGColor
            else -> 0
        }
        // For example, SECONDARY_TEXT_COLOR with theme.secondaryTextColor set to 0 resolves to
        // R.color.sdk_compose_secondary_text. When that theme value is set, its resource is used
        // instead.
        return colorResource(if (themed != 0) themed else defaultColorRes(id))
    }

    /**
     * Returns null for every id, because the SDK has no optional colours of its own.
     */
    @Composable
    fun defaultOptionalColor(@Suppress("UNUSED_PARAMETER") id: Int): Color? = null

    /** Null for an id the SDK has no art for. */
    @Composable
    fun defaultPainter(id: Int): Painter? {
        // Only the close button can be replaced through sdkTheme().btnClose. A 0 there falls back
        // to the SDK's own close art from the table.
        if (id == ComposeDrawableId.BTN_CLOSE) {
            val close = SelriVioSDK.getInstance().sdkTheme().btnClose
            if (close != 0) return painterResource(close)
        }
        val res = defaultDrawableRes(id)
        // A 0 from the table means there is no art for the id. It becomes null rather than being
        // passed to painterResource.
        return if (res != 0) painterResource(res) else null
    }

    /**
     * Returns null for every id, because the SDK has no optional painters of its own.
     */
    @Composable
    fun defaultOptionalPainter(@Suppress("UNUSED_PARAMETER") id: Int): Painter? = null

    /** A filled, rounded card with a thin edge; the popup cards (1005, 1010, 1011) are rounder. */
    @Composable
    fun defaultModifier(id: Int): Modifier {
        // For example, id 1005 gets a 16 dp corner and any other id gets 12 dp. The fill and the 2
        // dp border use the same shape, so the edge follows the rounded corners.
        val dimension = SelriVioTheme.dimension
        val radius = when (id) {
            1005, 1010, 1011 -> dimension.radius_16
            else -> dimension.radius_12
        }
        val shape = RoundedCornerShape(radius)
        return Modifier
            .background(colorResource(R.color.sdk_compose_card_bg), shape)
            .border(dimension.border_2, colorResource(R.color.sdk_compose_card_border), shape)
    }

    /**
     * Uses the same table as defaultPainter but skips the btnClose theme override. The drawable is
     * loaded from the application context, so it works outside composition.
     */
    fun defaultDrawable(id: Int): Drawable? {
        val res = defaultDrawableRes(id)
        if (res == 0) return null
        return ContextCompat.getDrawable(SelriVioSDK.getInstance().appContext, res)
    }

    /**
     * Any id not listed falls back to the primary text colour, so every id resolves to some colour
     * resource. Some ids, such as SECONDARY_TEXT_COLOR and ICON_BG_COLOR, also appear in
     * defaultColor's theme table. They reach this table only when the theme value is 0.
     */
    @ColorRes
    private fun defaultColorRes(id: Int): Int = when (id) {
        ComposeColorId.TOOLBAR_TITLE_PRIMARY_COLOR, ComposeColorId.TOOLBAR_TITLE_SECONDARY_COLOR,
        ComposeColorId.TOOLBAR_TITLE_ON_SCREEN_BG_COLOR -> R.color.sdk_compose_toolbar_title
        ComposeColorId.SECONDARY_TEXT_COLOR, ComposeColorId.SECONDARY_TEXT_COLOR_ALT,
        ComposeColorId.CONTAINER_LIST_ITEM_SECONDARY_TEXT_COLOR,
        ComposeColorId.WAITING_ROOM_PRIMARY_CARD_SECONDARY_TEXT_COLOR -> R.color.sdk_compose_secondary_text
        ComposeColorId.ERROR_TEXT_COLOR, ComposeColorId.MATCH_RESULT_LOSE_TEXT_COLOR -> R.color.sdk_compose_error
        ComposeColorId.MATCH_RESULT_WIN_TEXT_COLOR, ComposeColorId.SELECTION_TICK_COLOR -> R.color.sdk_compose_success
        ComposeColorId.MATCH_RESULT_DRAW_TEXT_COLOR, ComposeColorId.TAB_DISABLED_TEXT_COLOR,
        ComposeColorId.DISABLED_BUTTON_TEXT_COLOR, ComposeColorId.BADGE_LOCKED_TINT_COLOR -> R.color.sdk_compose_muted
        ComposeColorId.POPUP_HIGHLIGHT_TEXT_COLOR, ComposeColorId.WAITING_ROOM_VS_TEXT_COLOR,
        ComposeColorId.BADGE_REVEAL_GLOW_ACCENT_COLOR, ComposeColorId.PRIMARY_LOADER_COLOR -> R.color.sdk_compose_accent
        ComposeColorId.PRIMARY_BUTTON_TEXT_COLOR, ComposeColorId.LIST_ITEM_PRIMARY_BTN_TEXT_COLOR,
        ComposeColorId.LIST_ITEM_SECONDARY_BTN_TEXT_COLOR, ComposeColorId.POPUP_BTN_TEXT_COLOR,
        ComposeColorId.BOTTOM_SHEET_SECONDARY_BUTTON_TEXT_COLOR, ComposeColorId.TAB_SELECTED_TEXT_COLOR,
        ComposeColorId.ICON_BG_COLOR, ComposeColorId.BADGE_REVEAL_GLOW_COLOR -> R.color.sdk_compose_on_button
        ComposeColorId.BG_DARK_ALPHA_COLOR -> R.color.sdk_compose_scrim
        else -> R.color.sdk_compose_primary_text
    }

    /**
     * Returns 0 for ids with no SDK drawable; both defaultPainter and defaultDrawable turn that 0
     * into null. Tab, button and call-to-action ids share one primary background and one secondary
     * background.
     */
    @DrawableRes
    private fun defaultDrawableRes(id: Int): Int = when (id) {
        ComposeDrawableId.SCREEN_BG, ComposeDrawableId.SOCIAL_BG -> R.drawable.sdk_compose_screen_bg
        ComposeDrawableId.LEAGUE_WEEKLY_BG -> R.drawable.league_weekly_bg
        ComposeDrawableId.LEAGUE_MONTHLY_BG -> R.drawable.league_monthly_bg
        ComposeDrawableId.TOOLBAR_BG -> R.drawable.sdk_compose_toolbar_bg
        ComposeDrawableId.BTN_CLOSE -> R.drawable.sdk_compose_btn_close
        ComposeDrawableId.BTN_BACK -> R.drawable.sdk_compose_btn_back
        ComposeDrawableId.BADGE_REVEAL_CARD -> R.drawable.sdk_compose_badge_reveal_card
        ComposeDrawableId.SHARE_FACEBOOK -> R.drawable.sdk_compose_share_facebook
        ComposeDrawableId.BADGE_LOCK -> R.drawable.sdk_compose_badge_lock
        ComposeDrawableId.TAB_SELECTED_BG, ComposeDrawableId.PRIMARY_BUTTON_BG,
        ComposeDrawableId.POPUP_BTN_BG, ComposeDrawableId.LIST_ITEM_PRIMARY_BTN_BG,
        ComposeDrawableId.LEAGUE_CTA_BG -> R.drawable.sdk_compose_primary_button_bg
        ComposeDrawableId.TAB_DISABLED_BG, ComposeDrawableId.DISABLED_BUTTON_BG,
        ComposeDrawableId.LIST_ITEM_SECONDARY_BTN_BG,
        ComposeDrawableId.BOTTOM_SHEET_SECONDARY_BUTTON_BG -> R.drawable.sdk_compose_secondary_button_bg
        ComposeDrawableId.WAITING_ROOM_WHATSAPP_SHARE -> R.drawable.sdk_compose_share_whatsapp
        ComposeDrawableId.WAITING_ROOM_OTHER_SHARE -> R.drawable.sdk_compose_share_other
        else -> 0
    }

    // ------------------------------------------------------------------------------------------
    // Player pictures.

    /**
     * A player's picture: the avatar product [avatarId] names when the client has it, else the
     * photo at [imageUrl], else the silhouette. [rounded] clips it to a circle, [withRim] lays the
     * client's avatar rim (71) over it, and a non-zero [backgroundColorRes] fills behind it.
     */
    @Composable
    fun PlayerImage(
        avatarId: String?,
        imageUrl: String?,
        rounded: Boolean,
        withRim: Boolean,
        @ColorRes backgroundColorRes: Int,
        modifier: Modifier,
    ) {
        // A resource id of 0 means no fill, so colorResource is only called for a real id.
        val background = if (backgroundColorRes != 0) colorResource(backgroundColorRes) else null
        PlayerPicture(avatarId, imageUrl, if (rounded) CircleShape else RectangleShape, withRim, background, modifier)
    }

    /**
     * This overload and the ones below always draw a circle without a rim. They differ only in
     * where the avatar id and photo link come from, and in which fill, if any, goes behind the
     * picture.
     */
    @Composable
    fun PlayerImage(playerInfo: PlayerInfo, modifier: Modifier) =
        PlayerPicture(playerInfo.avatarId, playerInfo.imgUri, CircleShape, false, null, modifier)

    @Composable
    fun PlayerImage(playerInfo: PlayerInfo, backgroundColor: Color, modifier: Modifier) =
        PlayerPicture(playerInfo.avatarId, playerInfo.imgUri, CircleShape, false, backgroundColor, modifier)

    /** [playerNameColorID] is a [ComposeColorId] filled behind the picture. */
    @Composable
    fun PlayerImage(playerInfo: PlayerInfo, playerNameColorID: Int, modifier: Modifier) =
        PlayerPicture(playerInfo.avatarId, playerInfo.imgUri, CircleShape, false, color(playerNameColorID), modifier)

    /**
     * row.ai is passed as the avatar id and row.pi as the photo link.
     */
    @Composable
    fun PlayerImage(row: LeaderBoardRow, backgroundColor: Color, modifier: Modifier) =
        PlayerPicture(row.ai, row.pi, CircleShape, false, backgroundColor, modifier)

    @Composable
    fun PlayerImage(row: LeaderBoardRow, modifier: Modifier) =
        PlayerPicture(row.ai, row.pi, CircleShape, false, null, modifier)

    @Composable
    fun PlayerImage(profile: PlayerProfile, modifier: Modifier) =
        PlayerPicture(profile.ai, profile.pi, CircleShape, false, null, modifier)

    @Composable
    fun UserImage(user: User, modifier: Modifier) =
        PlayerPicture(user.avatarId, user.playerImg, CircleShape, false, null, modifier)

    @Composable
    fun UserImage(user: User, backgroundColor: Color, modifier: Modifier) =
        PlayerPicture(user.avatarId, user.playerImg, CircleShape, false, backgroundColor, modifier)

    /** The drawable of the avatar product [avatarId], or 0 when the client has no such avatar. */
    @DrawableRes
    fun avatarDrawable(avatarId: String?): Int {
        // A null or empty id returns 0 without a lookup, and PlayerPicture reads 0 as "no avatar".
        if (avatarId.isNullOrEmpty()) return 0
        // Any exception from the client's inventory lookup is caught and treated as "no avatar". A
        // null item or null image also gives 0. In both cases the picture falls back to the photo
        // or the silhouette.
        return try {
            callback.inventoryItem(avatarId, IAMProductType.AVATARS)?.productImage() ?: 0
        } catch (e: Exception) {
            0
        }
    }

    @Composable
    private fun PlayerPicture(
        avatarId: String?,
        imageUrl: String?,
        shape: androidx.compose.ui.graphics.Shape,
        withRim: Boolean,
        background: Color?,
        modifier: Modifier,
    ) {
        // The rim comes from the optional painter lookup. A client with no AVATAR_RIM painter gets
        // no rim even when withRim is true.
        val rim = if (withRim) optionalPainter(ComposeDrawableId.AVATAR_RIM) else null
        Box(modifier = modifier) {
            // fillMaxSize makes the picture take the Box's size from the caller's modifier. The
            // clip keeps a cropped photo inside the shape. The fill is added only when a colour
            // was given.
            val pictureModifier = Modifier
                .fillMaxSize()
                .clip(shape)
                .then(if (background != null) Modifier.background(background, shape) else Modifier)
            val avatarRes = avatarDrawable(avatarId)
            // The silhouette is loaded before the branch is chosen because two branches use it.
            val silhouette = painterResource(R.drawable.sdk_ic_avatar_silhouette)
            // The order sets the precedence. When avatarId resolves to a drawable, that drawable
            // is shown even if imageUrl is also set, and no image load starts.
            when {
                avatarRes != 0 -> Image(
                    painter = painterResource(avatarRes),
                    contentDescription = null,
                    modifier = pictureModifier,
                    contentScale = ContentScale.Crop,
                )
                // While the photo loads, when loading fails, and when the model is null, the
                // silhouette is shown in its place.
                !imageUrl.isNullOrEmpty() -> AsyncImage(
                    model = imageUrl,
                    contentDescription = null,
                    modifier = pictureModifier,
                    placeholder = silhouette,
                    error = silhouette,
                    fallback = silhouette,
                    contentScale = ContentScale.Crop,
                )
                else -> Image(
                    painter = silhouette,
                    contentDescription = null,
                    modifier = pictureModifier,
                    contentScale = ContentScale.Crop,
                )
            }
            // The rim is drawn after the picture in the same Box, so it sits on top. It is not
            // clipped to the picture's shape and fills the same bounds.
            if (rim != null) {
                Image(painter = rim, contentDescription = null, modifier = Modifier.fillMaxSize())
            }
        }
    }
}
