/*
 * Builds and draws the badge list screen. BadgeListScreen is the navigation entry and turns its
 * three arguments into a route and back. BadgeListRoute loads a BadgeListUi off the main thread
 * through loadBadgeList, which takes BadgeData from BadgesService and shapes it in buildBadgeList
 * into chips, an unlocked strip and rows. BadgeListContent then draws it. The chosen chip lives in
 * a MutableStateFlow that the list and every chip collect, so a tap re-filters the rows without a
 * reload. The detail and reveal popups are drawn over the list from route state; finishing a
 * reveal marks the badges revealed and bumps a counter that reloads the list.
 */
package com.selrivio.inappmarket.ui.screen.badges

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Stable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import androidx.navigation.NavBackStackEntry
import com.selrivio.SelriVioSDK
import com.selrivio.badges.data.BadgesService
import com.selrivio.badges.model.BadgeCategory
import com.selrivio.badges.model.BadgeComputationData
import com.selrivio.badges.model.BadgeData
import com.selrivio.badges.model.UserBadge
import com.selrivio.badges.view.BadgeDefaultOrderComparator
import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.ui.component.animation.bouncyClickable
import com.selrivio.inappmarket.ui.navigation.BaseScreen
import com.selrivio.inappmarket.ui.navigation.SelriVioNavigator
import com.selrivio.inappmarket.ui.navigation.sdkBannerBottomPadding
import com.selrivio.inappmarket.ui.screen.quickmatch.QuickMatchScreen
import com.selrivio.inappmarket.ui.theme.ComposeThemeHelper
import com.selrivio.inappmarket.ui.theme.SelriVioTheme
import com.selrivio.sdk.entity.ScreenId
import com.selrivio.sdk.firebase.SDKAnalyticsCommon
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The badge list: category chips, the unlocked badges in a strip, then every badge of the chosen
 * category, unlocked ones first. A tap opens the badge's detail; [showPopup] first reveals the
 * badges unlocked since the last visit ([preferredKey] picks one), [popupBadgeId] opens a detail.
 */
class BadgeListScreen(
    val preferredKey: String?,
    val showPopup: Boolean,
    val popupBadgeId: Int,
) : BaseScreen() {

    override fun screenId(): ScreenId = ScreenId.BADGES

    override val routePattern: String get() = ROUTE_PATTERN

    /**
     * Built from the current arguments with routeFor, so it always fits ROUTE_PATTERN and parses
     * back through from.
     */
    override val route: String get() = routeFor(preferredKey, showPopup, popupBadgeId)

    override val analyticsSource: String get() = "badges"

    @Composable
    override fun Content(navigator: SelriVioNavigator) {
        // Back goes through the navigator with this screen's analytics source, "badges".
        BadgeListRoute(this, onBack = { navigator.popBackStackOrExit(analyticsSource) })
    }

    companion object {
        /**
         * All three placeholders are read back as strings in from and converted there.
         */
        const val ROUTE_PATTERN: String = "badges/{preferredKey}/{showPopup}/{popupBadgeId}"

        /** "-" stands for no preferred key, since a route segment can't be empty. */
        fun routeFor(preferredKey: String? = null, showPopup: Boolean = false, popupBadgeId: Int = -1): String =
            "badges/${preferredKey?.takeIf { it.isNotEmpty() } ?: "-"}/$showPopup/$popupBadgeId"

        /**
         * The reverse of routeFor. A "-" or empty key becomes null. A missing showPopup, or any
         * text other than "true" in any case, becomes false. A missing or non-numeric popupBadgeId
         * becomes -1. So "badges/-/false/-1" round-trips to the defaults.
         */
        fun from(backStackEntry: NavBackStackEntry): BadgeListScreen {
            val args = backStackEntry.arguments
            return BadgeListScreen(
                args?.getString("preferredKey")?.takeIf { it != "-" && it.isNotEmpty() },
                args?.getString("showPopup")?.toBoolean() ?: false,
                args?.getString("popupBadgeId")?.toIntOrNull() ?: -1,
            )
        }
    }
}

/** Text size of the count bubble on a badge won more than once; longer counts get smaller text. */
enum class CountTextSize {
    SMALL, MEDIUM, LARGE;

    companion object {
        /**
         * Example: a count of 5 gives LARGE, 42 gives MEDIUM and 100 gives SMALL.
         */
        fun of(count: Int): CountTextSize = when {
            count > 99 -> SMALL
            count > 9 -> MEDIUM
            else -> LARGE
        }
    }
}

/** One category chip; [categoryKey] is [ALL_CATEGORIES] for the chip that shows every badge. */
@Immutable
data class BadgeCategoryRowUi(
    val categoryKey: String,
    val title: String,
    @DrawableRes val icon: Int,
    val unlockedCount: Int,
    val totalCount: Int,
)

/** One badge row of the list. [progress] is null when the badge shows no progress bar. */
@Immutable
data class BadgeRowUi(
    val key: String,
    val categoryKey: String,
    val data: BadgeData,
    val title: String,
    val description: String,
    @DrawableRes val icon: Int,
    val progress: Float?,
) {
    /**
     * Read from data on every access, so it can't drift from the BadgeData it wraps.
     */
    val isUnlocked: Boolean get() = data.isUnlocked
}

/**
 * An unlocked badge in a strip (the badge list's, the profile's), with how often it was won: a
 * badge of a recurring category (a league place) shows its count.
 */
@Immutable
data class UnlockedBadgeRowUi(
    val row: BadgeRowUi,
    val count: Int,
    val countTextSize: CountTextSize,
    val isRecurring: Boolean,
) {
    @get:DrawableRes
    val iconRes: Int get() = row.icon

    /** The title on two lines, broken at the space nearest its middle. */
    val splitTitle: String get() = splitTitle(row.title)

    companion object {
        fun of(row: BadgeRowUi): UnlockedBadgeRowUi {
            // A count of 0 or less is shown as 1, and the text size is picked from the adjusted
            // count.
            val count = maxOf(row.data.count, 1)
            // Whether the count bubble is shown depends on the badge's category, not on the count.
            return UnlockedBadgeRowUi(row, count, CountTextSize.of(count), row.data.badge.badgeCategory().isRecurringBadge())
        }
    }
}

/** Breaks [title] at the space nearest its middle ("Online Winner" → "Online\nWinner"); one word stays whole. */
fun splitTitle(title: String): String {
    val middle = title.length / 2
    // The candidates are all indexes of a space, and the one nearest length / 2 wins; minByOrNull
    // keeps the first of equal distances. Example: "A B C" has length 5 and middle 2, and the
    // spaces at 1 and 3 are both 1 away, so index 1 wins and gives "A\nB C". With no space the
    // title comes back unchanged.
    val space = title.indices.filter { title[it] == ' ' }.minByOrNull { kotlin.math.abs(it - middle) } ?: return title
    // The chosen space is dropped and the line break takes its place, so the result is as long as
    // the input.
    return title.substring(0, space) + "\n" + title.substring(space + 1)
}

/** The unlocked badges among [badges] as strip cards, in the list's order. */
fun unlockedBadgeRows(badges: List<BadgeData>): List<UnlockedBadgeRowUi> =
    buildBadgeList(badges, emptyList(), "").unlocked.items

@Immutable
data class ImmutableCategories(val items: List<BadgeCategoryRowUi>)

@Immutable
data class ImmutableUnlockedBadges(val items: List<UnlockedBadgeRowUi>)

/** What the list shows: its chips, its unlocked strip and every row. */
@Immutable
data class BadgeListUi(
    val categories: ImmutableCategories,
    val unlocked: ImmutableUnlockedBadges,
    val rows: List<BadgeRowUi>,
) {
    /** The rows of the chip [categoryKey] (every row for [ALL_CATEGORIES] or null). */
    fun rowsOf(categoryKey: String?): List<BadgeRowUi> =
        if (categoryKey == null || categoryKey == ALL_CATEGORIES) rows else rows.filter { it.categoryKey == categoryKey }
}

/**
 * This never equals a real category key, because categoryKey always contains a colon.
 */
const val ALL_CATEGORIES: String = "all"

/**
 * Joins the type id and the category id: type 2, category 5 gives "2:5". Categories of different
 * badge types therefore never share a key, even with equal ids.
 */
fun categoryKey(category: BadgeCategory): String = "${category.badgeType().id()}:${category.id()}"

/**
 * Builds the list from [badges] and the [categories] to show: unlocked badges first, each group in
 * the badges' default order; categories without badges are left out.
 */
fun buildBadgeList(badges: List<BadgeData>, categories: List<BadgeCategory>, allTitle: String): BadgeListUi {
    val order = BadgeDefaultOrderComparator()
    // compareBy on !isUnlocked sorts false before true, so unlocked badges come first;
    // BadgeDefaultOrderComparator orders badges within each group.
    val sorted = badges.sortedWith(compareBy<BadgeData> { !it.isUnlocked }.then(order))
    val rows = sorted.map { data ->
        val progress = if (!data.isUnlocked && data.canShowProgress) data.currentProgress.coerceIn(0.0, 1.0).toFloat() else null
        BadgeRowUi(
            key = "${data.badge.badgeType().id()}:${data.badge.id()}",
            categoryKey = categoryKey(data.badge.badgeCategory()),
            data = data,
            title = data.badge.title(),
            description = data.badge.description(),
            icon = data.badge.icon(),
            progress = progress,
        )
    }
    // Chips follow the order of categories, with the unlocked and total counts of their own rows.
    // A category with no rows gets no chip, and rows of a category not listed appear only under
    // the all chip.
    val chips = categories.mapNotNull { category ->
        val key = categoryKey(category)
        val inCategory = rows.filter { it.categoryKey == key }
        if (inCategory.isEmpty()) null
        else BadgeCategoryRowUi(key, category.title(), category.icon(), inCategory.count { it.isUnlocked }, inCategory.size)
    }
    // The all chip counts every row and has icon 0, which BadgeCategoryChip reads as no icon. It
    // is always placed first, and BadgeListToolbar relies on that through first().
    val all = BadgeCategoryRowUi(ALL_CATEGORIES, allTitle, 0, rows.count { it.isUnlocked }, rows.size)
    // The strip keeps the rows' order, so strip and list show unlocked badges in the same
    // sequence.
    val unlocked = rows.filter { it.isUnlocked }.map { UnlockedBadgeRowUi.of(it) }
    return BadgeListUi(ImmutableCategories(listOf(all) + chips), ImmutableUnlockedBadges(unlocked), rows)
}

/** Pictures and colours of the list, read once from the theme. */
@Stable
class BadgeListAssets(
    val cardBackground: Painter,
    val lock: Painter,
    val lockedTint: Color,
    val chipSelected: Color,
    val chipUnselected: Color,
    val secondaryText: Color,
    val progress: Color,
)

@Composable
fun rememberBadgeListAssets(): BadgeListAssets {
    val card = ComposeThemeHelper.painter(68)
    val lock = ComposeThemeHelper.painter(69)
    val lockedTint = ComposeThemeHelper.color(45).copy(alpha = 0.6f)
    val selected = ComposeThemeHelper.color(35)
    val unselected = ComposeThemeHelper.color(1)
    val secondary = ComposeThemeHelper.color(1)
    val progress = ComposeThemeHelper.color(26)
    /**
     * The holder is rebuilt only when one of the listed keys changes.
     */
    return remember(card, lock, lockedTint, selected, unselected) {
        BadgeListAssets(card, lock, lockedTint, selected, unselected, secondary, progress)
    }
}

/** Loads the player's badges: the game's computed from its counters, then the leaderboard ones. */
suspend fun loadBadgeList(allTitle: String): BadgeListUi = withContext(Dispatchers.IO) {
    val sdk = SelriVioSDK.getInstance()
    // The safe cast turns a null callback value, or one of another type, into a null computation,
    // which is passed to buildBadges as it is.
    val computation = sdk.clientCallback.badgeComputationData() as? BadgeComputationData
    buildBadgeList(BadgesService.buildBadges(computation), BadgesService.badgeCategoriesToShow(), allTitle)
}

@Composable
internal fun BadgeListRoute(screen: BadgeListScreen, onBack: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val allTitle = stringResource(R.string.badge_category_all)
    // Null until the first load finishes; while it is null the spinner is shown instead of the
    // list.
    var list by remember { mutableStateOf<BadgeListUi?>(null) }
    // Each increment restarts the LaunchedEffect keyed on it, which loads the whole list again.
    var reload by remember { mutableIntStateOf(0) }
    // Starts on the all chip. It is a flow, not Compose state, so chips and the list can each
    // collect it, and a chip tap writes to it.
    val selectedKey = remember { MutableStateFlow<String?>(ALL_CATEGORIES) }
    // Non-null shows BadgeDetailPopup for that badge over the list.
    var detail by remember { mutableStateOf<BadgeData?>(null) }
    // Non-empty shows the reveal view; emptying it hides that view.
    var reveal by remember { mutableStateOf<List<UserBadge>>(emptyList()) }

    // Runs on the first composition and again after every reload++; any change to the selected
    // chip is kept, since it lives in separate state.
    LaunchedEffect(reload) {
        list = loadBadgeList(allTitle)
    }
    // Keyed on Unit, so the reveal and the detail from the route arguments are requested once and
    // not on later reloads.
    LaunchedEffect(Unit) {
        if (screen.showPopup) {
            reveal = withContext(Dispatchers.IO) {
                // When BadgesService has a badge for the preferred key, only that badge is
                // revealed; otherwise every badge pending reveal is.
                val preferred = screen.preferredKey?.let { BadgesService.badgeToReveal(it) }
                if (preferred != null) listOf(preferred) else BadgesService.badgesToReveal()
            }
        }
        // popupBadgeId -1, routeFor's default, skips this; any id from 0 up loads that badge's
        // data, computed from the client's counters, for the detail popup.
        if (screen.popupBadgeId >= 0) {
            detail = withContext(Dispatchers.IO) {
                val computation = SelriVioSDK.getInstance().clientCallback.badgeComputationData() as? BadgeComputationData
                BadgesService.badgeDataById(screen.popupBadgeId, computation)
            }
        }
    }

    val assets = rememberBadgeListAssets()
    Box(Modifier.fillMaxSize()) {
        val loaded = list
        if (loaded == null) {
            CircularProgressIndicator(Modifier.align(Alignment.Center), color = assets.progress)
        } else {
            // A tap sets detail to the row's BadgeData, which is drawn over the list below.
            BadgeListContent(loaded, selectedKey, assets, onBack = onBack, onBadgeTap = { detail = it.data })
        }
        // Declared after the list in the same Box, so the popup sits on top of it.
        detail?.let { data ->
            BadgeDetailPopup(
                data = data,
                onUnlock = {
                    detail = null
                    scope.launch {
                        val computation = withContext(Dispatchers.IO) {
                            SelriVioSDK.getInstance().clientCallback.badgeComputationData() as? BadgeComputationData
                        } ?: BadgeComputationData.NONE
                        SDKAnalyticsCommon.sendCustomEvent("btnBadgeUnlockedClick", "btnBadgeUnlockedClick_${data.badge.id()}", "btnBadgeUnlockedClick", "btnBadgeUnlockedClick")
                        // When the badge's own startGameToUnlock returns false, SdkNavHostActivity
                        // is opened on the quick-match route for the selected game variant, passed
                        // in the "start_route" extra.
                        if (!data.badge.startGameToUnlock(context, computation)) {
                            val variant = SelriVioSDK.getInstance().clientCallback.selectedGameVariant()
                            context.startActivity(
                                android.content.Intent(context, com.selrivio.sdk.client.league.SdkNavHostActivity::class.java)
                                    .putExtra("start_route", QuickMatchScreen.routeFor(variant)),
                            )
                        }
                    }
                },
                onBack = { detail = null },
            )
        }
        // Declared last in the Box, so the reveal view covers both the list and any detail popup.
        if (reveal.isNotEmpty()) {
            // Remembered per reveal list, so the cards are built once, not on every recomposition.
            val cards = remember(reveal) { reveal.map { BadgeData(it.badge(), true, false, 1.0, 0) } }
            BadgeRevealView(
                cards = cards,
                onCardRevealed = {},
                onContinue = {
                    val shown = reveal
                    reveal = emptyList()
                    scope.launch {
                        withContext(Dispatchers.IO) { BadgesService.onBadgesRevealed(shown) }
                        reload++
                    }
                },
            )
        }
    }
}

@Composable
fun BadgeListContent(
    list: BadgeListUi,
    selectedKeyFlow: MutableStateFlow<String?>,
    assets: BadgeListAssets,
    onBack: () -> Unit,
    onBadgeTap: (BadgeRowUi) -> Unit,
) {
    val dim = SelriVioTheme.dimension
    // collectAsState recomposes this on every chip change, and rowsOf filters the rows again on
    // each composition.
    val selectedKey by selectedKeyFlow.collectAsState()
    val primary = ComposeThemeHelper.color(35)
    val rows = list.rowsOf(selectedKey)
    val categories = list.categories.items
    val unlocked = list.unlocked.items
    Column(Modifier.fillMaxSize()) {
        BadgeListToolbar(list, primary, onBack)
        LazyColumn(
            modifier = Modifier.fillMaxWidth().weight(1f).sdkBannerBottomPadding(dim.padding_16),
        ) {
            item(key = "categories") {
                // Remembered per categories and assets. A chip's click writes
                // selectedKeyFlow.value, which this content and every chip collect.
                val strip = remember(categories, assets) {
                    BadgeCategoriesStripItem(categories, selectedKeyFlow, assets) { selectedKeyFlow.value = it }
                }
                LazyRow(
                    modifier = Modifier.fillMaxWidth().padding(vertical = dim.padding_8),
                    horizontalArrangement = Arrangement.spacedBy(dim.padding_8),
                ) {
                    // The key lambda picks each chip's categoryKey, and those keys are distinct
                    // because buildBadgeList makes one chip per category key.
                    items(categories.size, key = BadgeCategoriesStripKey({ it.categoryKey }, categories)) { strip.Item(it) }
                }
            }
            // With nothing unlocked, neither the heading nor the strip is composed.
            if (unlocked.isNotEmpty()) {
                item(key = "unlocked") {
                    val strip = remember(unlocked, assets, primary) { UnlockedBadgesListRowItem(unlocked, primary, assets, onBadgeTap) }
                    Column {
                        Text(
                            text = stringResource(R.string.badges_unlocked_title, unlocked.size),
                            style = SelriVioTheme.typography.mSemiBoldText,
                            color = primary,
                            modifier = Modifier.padding(horizontal = dim.padding_12, vertical = dim.padding_4),
                        )
                        LazyRow(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(dim.padding_8),
                        ) {
                            items(unlocked.size, key = UnlockedBadgesListRowKey({ "u:" + it.row.key }, unlocked)) { strip.Item(it) }
                        }
                    }
                }
            }
            val content = BadgeListScreenContentItem(rows, primary, assets, onBadgeTap)
            // The rows are direct items of the LazyColumn, keyed by BadgeRowUi.key; with the strip
            // present, an unlocked badge appears both there and here.
            items(rows.size, key = BadgeListScreenContentKey({ it.key }, rows)) { content.Item(it) }
        }
    }
}

@Composable
private fun BadgeListToolbar(list: BadgeListUi, primary: Color, onBack: () -> Unit) {
    val dim = SelriVioTheme.dimension
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = dim.padding_12, top = dim.top_safe_area, end = dim.padding_12, bottom = dim.padding_10),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = ComposeThemeHelper.painter(7),
            contentDescription = null,
            modifier = Modifier.size(dim.back_button_size).bouncyClickable(onClick = onBack),
        )
        Spacer(Modifier.width(dim.padding_10))
        Text(
            text = stringResource(R.string.badges_title),
            modifier = Modifier.weight(1f),
            style = SelriVioTheme.typography.mSemiBoldText,
            color = primary,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        // first() is always the all chip, so the header shows totals over every badge whichever
        // chip is selected.
        val all = list.categories.items.first()
        Text(
            text = stringResource(R.string.badges_unlocked_of, all.unlockedCount, all.totalCount),
            style = SelriVioTheme.typography.sSemiBoldText,
            color = primary,
        )
    }
}

@Composable
fun BadgeCategoryChip(
    item: BadgeCategoryRowUi,
    selectedCategoryKeyFlow: StateFlow<String?>,
    assets: BadgeListAssets,
    onClick: () -> Unit,
) {
    val dim = SelriVioTheme.dimension
    val selected by selectedCategoryKeyFlow.collectAsState()
    // Each chip collects the flow itself and compares it with its own key, so exactly one chip is
    // highlighted for a known key.
    val isSelected = selected == item.categoryKey
    val color = if (isSelected) assets.chipSelected else assets.chipUnselected
    Row(
        modifier = Modifier
            .padding(start = dim.padding_4)
            .border(dim.border_1, color, RoundedCornerShape(dim.radius_16))
            .background(if (isSelected) color.copy(alpha = 0.15f) else Color.Transparent, RoundedCornerShape(dim.radius_16))
            .bouncyClickable(onClick = onClick)
            .padding(horizontal = dim.padding_12, vertical = dim.padding_6),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Icon 0, used by the all chip, skips both the image and its spacer.
        if (item.icon != 0) {
            Image(painterResource(item.icon), contentDescription = null, modifier = Modifier.size(dim.icon_18))
            Spacer(Modifier.width(dim.padding_4))
        }
        Text(
            text = "${item.title} ${item.unlockedCount}/${item.totalCount}",
            style = SelriVioTheme.typography.xsSemiBoldText,
            color = color,
            maxLines = 1,
        )
    }
}

@Composable
fun UnlockedBadgeCard(
    item: UnlockedBadgeRowUi,
    primaryTextColor: Color,
    assets: BadgeListAssets,
    onBadgeTap: (BadgeRowUi) -> Unit,
) {
    val dim = SelriVioTheme.dimension
    Column(
        modifier = Modifier
            .padding(start = dim.padding_4)
            .width(dim.icon_90)
            .bouncyClickable(onClick = { onBadgeTap(item.row) }),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box {
            BadgeIcon(item.row, assets, dim.icon_70)
            // Only badges of recurring categories show the count bubble, sized by CountTextSize.
            if (item.isRecurring) {
                val textSize = when (item.countTextSize) {
                    CountTextSize.SMALL -> dim.text_8
                    CountTextSize.MEDIUM -> dim.text_10
                    CountTextSize.LARGE -> dim.text_12
                }
                Box(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .size(dim.icon_20)
                        .background(assets.chipSelected, CircleShape),
                    contentAlignment = Alignment.Center,
                ) {
                    // The dimension's number is reused as an sp size, so a text_10 of 10 gives
                    // 10.sp text.
                    Text(text = item.count.toString(), color = Color.White, fontSize = textSize.value.sp, maxLines = 1)
                }
            }
        }
        Text(
            text = item.row.title,
            style = SelriVioTheme.typography.xxsRegularText,
            color = primaryTextColor,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

@Composable
fun BadgeListRow(
    item: BadgeRowUi,
    primaryTextColor: Color,
    assets: BadgeListAssets,
    onBadgeTap: (BadgeRowUi) -> Unit,
) {
    val dim = SelriVioTheme.dimension
    Row(
        modifier = Modifier.fillMaxWidth().bouncyClickable(onClick = { onBadgeTap(item) }),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        BadgeIcon(item, assets, dim.icon_52)
        Spacer(Modifier.width(dim.padding_12))
        Column(Modifier.weight(1f)) {
            Text(text = item.title, style = SelriVioTheme.typography.mSemiBoldText, color = primaryTextColor, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Spacer(Modifier.height(dim.padding_2))
            Text(text = item.description, style = SelriVioTheme.typography.xsRegularText, color = assets.secondaryText, maxLines = 2, overflow = TextOverflow.Ellipsis)
            // The bar appears only when progress is set, which buildBadgeList does for locked
            // badges that can show progress.
            item.progress?.let { progress ->
                Spacer(Modifier.height(dim.padding_4))
                LinearProgressIndicator(
                    progress = { progress },
                    modifier = Modifier.fillMaxWidth().height(dim.padding_4),
                    color = assets.progress,
                    trackColor = assets.progress.copy(alpha = 0.2f),
                )
            }
        }
        Spacer(Modifier.width(dim.padding_8))
        Text(
            text = stringResource(if (item.isUnlocked) R.string.badge_unlocked else R.string.badge_locked),
            style = SelriVioTheme.typography.xxsRegularText,
            color = if (item.isUnlocked) assets.chipSelected else assets.secondaryText,
        )
    }
}

@Composable
private fun BadgeIcon(item: BadgeRowUi, assets: BadgeListAssets, size: androidx.compose.ui.unit.Dp) {
    Box(Modifier.size(size), contentAlignment = Alignment.Center) {
        Image(
            painter = painterResource(item.icon),
            contentDescription = item.title,
            modifier = Modifier.size(size),
            colorFilter = if (item.isUnlocked) null else ColorFilter.tint(assets.lockedTint, BlendMode.SrcAtop),
        )
        if (!item.isUnlocked) {
            // The lock is drawn over the icon at 47% of its size: a 52.dp icon gets a lock of
            // about 24.4.dp.
            Image(painter = assets.lock, contentDescription = null, modifier = Modifier.size(size * 0.47f))
        }
    }
}
