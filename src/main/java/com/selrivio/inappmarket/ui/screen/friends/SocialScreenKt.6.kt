package com.selrivio.inappmarket.ui.screen.friends

import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.ui.theme.SelriVioDimension
import com.selrivio.inappmarket.ui.theme.SelriVioTheme
import com.selrivio.sdk.firebase.SDKAnalyticsCommon
import unnamed.Alignments
import unnamed.Arrangements
import unnamed.BoxPolicies
import unnamed.ChangedFlags
import unnamed.ColorPacker
import unnamed.ColumnPolicyFactory
import unnamed.ComposableLambdaHolder
import unnamed.ComposeBranchErrors
import unnamed.ComposerApi
import unnamed.ComposerDefaults
import unnamed.ComposerImplementation
import unnamed.CompositionLocals
import unnamed.DensityScope
import unnamed.DrawingScope
import unnamed.EmptyModifier
import unnamed.HashUpdater
import unnamed.LayoutHelpers
import unnamed.LazyItemScopeApi
import unnamed.LazyListContent
import unnamed.LazyListScopeApi
import unnamed.ModifierMaterializer
import unnamed.NodeOps
import unnamed.NodeUpdater
import unnamed.ObservableState
import unnamed.OneArgFunction
import unnamed.PackedOffset
import unnamed.PackedSize
import unnamed.ProgressIndicator
import unnamed.SizeModifiers
import unnamed.SpacerComposable
import unnamed.TextAlignSpec
import unnamed.TextComposable
import unnamed.TextStyleSpec
import unnamed.TextUnits
import unnamed.ThreeArgFunction
import unnamed.TwoArgFunction
import unnamed.UiModifier
import unnamed.UnitResult
import unnamed.ZeroArgFunction

/** Fills the portrait list: top chrome spacer, then the rows or the loading / empty state of the selected tab. */
private fun portraitListContent(
    state: SocialTabState,
    chromeHeightPx: Int,
    dimension: SelriVioDimension,
    cardCallback: OneArgFunction,
    cardPairCallback: TwoArgFunction,
    loaded: SocialViewState.Loaded,
    onSearchClick: ZeroArgFunction,
    onPlayOnlineClick: ZeroArgFunction,
    listScope: LazyListScopeApi,
): UnitResult {
    // The chrome spacer is always the first item, whatever the tab state, so rows begin below the
    // overlaid chrome and the list keeps a stable first key.
    val chromeSpacer = ThreeArgFunction { itemScope, composer, changed ->
        chromeSpacerItem(chromeHeightPx, itemScope as LazyItemScopeApi, composer as ComposerApi, changed as Int)
    }
    val chromeSpacerContent = ComposableLambdaHolder(2051931829, chromeSpacer, true)
    val listContent = listScope as LazyListContent
    listContent.addItem("chrome_spacer", "spacer", chromeSpacerContent)
    when (state) {
        is SocialTabState.Loaded -> {
            val rows = state.rows
            // Rows are keyed by player uid, so scroll position and item state follow the player
            // when rows move or insert. Two rows with the same uid would produce duplicate keys.
            val rowKey = TwoArgFunction { index, card -> playerRowKey(index as Int, card as SocialPlayerCard) }
            val size = rows.size
            val rowKeys = PortraitRowKeys(rowKey, rows)
            val rowContentTypes = PortraitRowContentTypes(rows)
            val rowContent = PortraitRowContent(rows, dimension, cardCallback, cardPairCallback, loaded)
            listContent.addItems(size, rowKeys, rowContentTypes, ComposableLambdaHolder(2039820996, rowContent, true))
            // The loading-more footer is present only while a page is being fetched, and it always
            // comes before the bottom spacer.
            if (state.isLoadingMore) {
                val loadingMore = ThreeArgFunction { itemScope, composer, changed ->
                    loadingMoreItem(dimension, itemScope as LazyItemScopeApi, composer as ComposerApi, changed as Int)
                }
                listContent.addItem("tab_loading_more", "tab_loading_more", ComposableLambdaHolder(-1789745406, loadingMore, true))
            }
            val bottomSpacer = ThreeArgFunction { itemScope, composer, changed ->
                bottomSpacerItem(dimension, itemScope as LazyItemScopeApi, composer as ComposerApi, changed as Int)
            }
            listContent.addItem("tab_bottom_spacer", "spacer", ComposableLambdaHolder(-1085846595, bottomSpacer, true))
        }
        SocialTabState.Loading -> {
            val tabLoading = ThreeArgFunction { itemScope, composer, changed ->
                tabLoadingItem(chromeHeightPx, itemScope as LazyItemScopeApi, composer as ComposerApi, changed as Int)
            }
            listContent.addItem("tab_loading", "tab_loading", ComposableLambdaHolder(-1225085516, tabLoading, true))
        }
        SocialTabState.Empty -> {
            val tabEmpty = ThreeArgFunction { itemScope, composer, changed ->
                tabEmptyItem(
                    loaded, chromeHeightPx, dimension, onSearchClick, onPlayOnlineClick,
                    itemScope as LazyItemScopeApi, composer as ComposerApi, changed as Int,
                )
            }
            listContent.addItem("tab_empty", "tab_empty", ComposableLambdaHolder(-1309894987, tabEmpty, true))
        }
        // In the Idle state only the chrome spacer is emitted.
        SocialTabState.Idle -> {}
    }
    return UnitResult.INSTANCE
}

private fun chromeSpacerItem(heightPx: Int, itemScope: LazyItemScopeApi, composer: ComposerApi, changed: Int): UnitResult {
    // The item composes unless bits 0x11 equal exactly 16, meaning the skip bit is clear and the
    // parameter bits are unchanged; in that case the composer may skip the whole body.
    val mustCompose = (changed and 0x11) != 16
    val skipBit = changed and 1
    val composerImpl = composer as ComposerImplementation
    if (composerImpl.shouldCompose(skipBit, mustCompose)) {
        // Converts the chrome height from pixels to dp using the current density, so the spacer
        // reserves the same height that the chrome overlay occupies.
        val height = (composerImpl.readLocal(CompositionLocals.DENSITY) as DensityScope).pxToDp(heightPx)
        SpacerComposable.spacer(composerImpl, SizeModifiers.height(EmptyModifier.INSTANCE, height))
    } else {
        composerImpl.skipRemaining()
    }
    return UnitResult.INSTANCE
}

private fun playerRowKey(index: Int, card: SocialPlayerCard): Any = card.playerInfo.uid

private fun loadingMoreItem(dimension: SelriVioDimension, itemScope: LazyItemScopeApi, composer: ComposerApi, changed: Int): UnitResult {
    val mustCompose = (changed and 0x11) != 16
    val skipBit = changed and 1
    val composerImpl = composer as ComposerImplementation
    if (composerImpl.shouldCompose(skipBit, mustCompose)) {
        val modifier = EmptyModifier.INSTANCE
        val boxModifier = LayoutHelpers.paddingSymmetric(SizeModifiers.fillWidth(modifier, 1.0F), 0.0F, dimension.padding_12, 1)
        val boxPolicy = BoxPolicies.measurePolicy(Alignments.CENTER, false)
        val hashCode = composerImpl.keyHash.hashCode()
        val locals = composerImpl.currentLocals()
        val materialized = ModifierMaterializer.materialize(composerImpl, boxModifier)
        val factory = NodeOps.CONSTRUCTOR
        composerImpl.startNode()
        if (composerImpl.isInserting) {
            composerImpl.makeNode(factory)
        } else {
            composerImpl.reuseNode()
        }
        NodeUpdater.set(composerImpl, NodeOps.SET_POLICY, boxPolicy)
        NodeUpdater.set(composerImpl, NodeOps.SET_LOCALS, locals)
        NodeUpdater.set(composerImpl, NodeOps.SET_HASH, hashCode)
        NodeUpdater.applyHash(composerImpl, NodeOps.APPLY_HASH)
        NodeUpdater.set(composerImpl, NodeOps.SET_MODIFIER, materialized)
        val color = ColorPacker.packArgb(4284336805L)
        ProgressIndicator.circular(SizeModifiers.size(modifier, dimension.icon_24), color, 0.0F, 0L, 0, 0.0F, composerImpl, 48, 60)
        composerImpl.endGroup(true)
    } else {
        composerImpl.skipRemaining()
    }
    return UnitResult.INSTANCE
}

private fun bottomSpacerItem(dimension: SelriVioDimension, itemScope: LazyItemScopeApi, composer: ComposerApi, changed: Int): UnitResult {
    val mustCompose = (changed and 0x11) != 16
    val skipBit = changed and 1
    val composerImpl = composer as ComposerImplementation
    if (composerImpl.shouldCompose(skipBit, mustCompose)) {
        SpacerComposable.spacer(composerImpl, SizeModifiers.height(EmptyModifier.INSTANCE, dimension.padding_16))
    } else {
        composerImpl.skipRemaining()
    }
    return UnitResult.INSTANCE
}

private fun tabLoadingItem(bottomPaddingPx: Int, itemScope: LazyItemScopeApi, composer: ComposerApi, changed: Int): UnitResult {
    val composerImpl = composer as ComposerImplementation
    var changedFlags = changed
    // If the caller left the itemScope bits (mask 6) unset, they are filled in here: 4 if the
    // scope changed, 2 if not. The skip test below then requires exactly 18 under mask 0x13.
    if ((changedFlags and 6) == 0) {
        changedFlags = changedFlags or if (composerImpl.changedAny(itemScope)) 4 else 2
    }
    val mustCompose = (changedFlags and 0x13) != 18
    val skipBit = changedFlags and 1
    if (composerImpl.shouldCompose(skipBit, mustCompose)) {
        val bottomPadding = (composerImpl.readLocal(CompositionLocals.DENSITY) as DensityScope).pxToDp(bottomPaddingPx)
        // The item fills the parent viewport, and its bottom padding equals the chrome height, so
        // the spinner is centred in the area left visible once the chrome is accounted for.
        val boxModifier = LayoutHelpers.paddingSides(LazyItemScopeApi.fillParentSize(itemScope), 0.0F, 0.0F, 0.0F, bottomPadding, 7)
        val boxPolicy = BoxPolicies.measurePolicy(Alignments.CENTER, false)
        val hashCode = composerImpl.keyHash.hashCode()
        val locals = composerImpl.currentLocals()
        val materialized = ModifierMaterializer.materialize(composerImpl, boxModifier)
        val factory = NodeOps.CONSTRUCTOR
        composerImpl.startNode()
        if (composerImpl.isInserting) {
            composerImpl.makeNode(factory)
        } else {
            composerImpl.reuseNode()
        }
        NodeUpdater.set(composerImpl, NodeOps.SET_POLICY, boxPolicy)
        NodeUpdater.set(composerImpl, NodeOps.SET_LOCALS, locals)
        NodeUpdater.set(composerImpl, NodeOps.SET_HASH, hashCode)
        NodeUpdater.applyHash(composerImpl, NodeOps.APPLY_HASH)
        NodeUpdater.set(composerImpl, NodeOps.SET_MODIFIER, materialized)
        ProgressIndicator.circular(null, ColorPacker.packArgb(4284336805L), 0.0F, 0L, 0, 0.0F, composerImpl, 48, 61)
        composerImpl.endGroup(true)
    } else {
        composerImpl.skipRemaining()
    }
    return UnitResult.INSTANCE
}

/** Empty tab: centered message plus a Play online or Search button depending on the selected tab. */
private fun tabEmptyItem(
    loaded: SocialViewState.Loaded,
    bottomPaddingPx: Int,
    dimension: SelriVioDimension,
    onSearchClick: ZeroArgFunction,
    onPlayOnlineClick: ZeroArgFunction,
    itemScope: LazyItemScopeApi,
    composer: ComposerApi,
    changed: Int,
): UnitResult {
    val composerImpl = composer as ComposerImplementation
    var changedFlags = changed
    if ((changedFlags and 6) == 0) {
        changedFlags = changedFlags or if (composerImpl.changedAny(itemScope)) 4 else 2
    }
    val mustCompose = (changedFlags and 0x13) != 18
    val skipBit = changedFlags and 1
    if (composerImpl.shouldCompose(skipBit, mustCompose)) {
        // Each tab reads its string inside its own group so that switching tabs swaps groups
        // instead of reusing one slot. A tab outside these three ends the group and throws.
        val selectedTab = loaded.selectedTab
        val emptyText = when (selectedTab) {
            SocialTab.Followers -> {
                composerImpl.startGroup(-383659874)
                val text = LayoutHelpers.stringRes(composerImpl, R.string.sdk_no_followers)
                composerImpl.endGroup(false)
                text
            }
            SocialTab.Following -> {
                composerImpl.startGroup(-383655842)
                val text = LayoutHelpers.stringRes(composerImpl, R.string.sdk_no_following)
                composerImpl.endGroup(false)
                text
            }
            SocialTab.RecentPlayers -> {
                composerImpl.startGroup(-383651681)
                val text = LayoutHelpers.stringRes(composerImpl, R.string.no_recent_players)
                composerImpl.endGroup(false)
                text
            }
            else -> throw ComposeBranchErrors.endAndFail(composerImpl, -383663001, false)
        }
        val bottomPadding = (composerImpl.readLocal(CompositionLocals.DENSITY) as DensityScope).pxToDp(bottomPaddingPx)
        val boxModifier = LayoutHelpers.paddingSides(LazyItemScopeApi.fillParentSize(itemScope), 0.0F, 0.0F, 0.0F, bottomPadding, 7)
        val boxPolicy = BoxPolicies.measurePolicy(Alignments.CENTER, false)
        val hashCode = composerImpl.keyHash.hashCode()
        val locals = composerImpl.currentLocals()
        val materialized = ModifierMaterializer.materialize(composerImpl, boxModifier)
        val factory = NodeOps.CONSTRUCTOR
        composerImpl.startNode()
        if (composerImpl.isInserting) {
            composerImpl.makeNode(factory)
        } else {
            composerImpl.reuseNode()
        }
        val setPolicy = NodeOps.SET_POLICY
        NodeUpdater.set(composerImpl, setPolicy, boxPolicy)
        val setLocals = NodeOps.SET_LOCALS
        NodeUpdater.set(composerImpl, setLocals, locals)
        val setHash = NodeOps.SET_HASH
        NodeUpdater.set(composerImpl, setHash, hashCode)
        val applyHash = NodeOps.APPLY_HASH
        NodeUpdater.applyHash(composerImpl, applyHash)
        val setModifier = NodeOps.SET_MODIFIER
        NodeUpdater.set(composerImpl, setModifier, materialized)
        val modifier = EmptyModifier.INSTANCE
        // The message column gets horizontal padding only, fills the width and centres its
        // children horizontally, so long messages wrap inside the padded area.
        val columnModifier = LayoutHelpers.paddingSymmetric(SizeModifiers.fillWidth(modifier, 1.0F), dimension.padding_24, 0.0F, 2)
        val horizontalAlignment = Alignments.CENTER_HORIZONTALLY
        val columnPolicy = ColumnPolicyFactory.create(Arrangements.TOP, horizontalAlignment, composerImpl, 48)
        val columnHash = composerImpl.keyHash.hashCode()
        val columnLocals = composerImpl.currentLocals()
        val columnMaterialized = ModifierMaterializer.materialize(composerImpl, columnModifier)
        composerImpl.startNode()
        if (composerImpl.isInserting) {
            composerImpl.makeNode(factory)
        } else {
            composerImpl.reuseNode()
        }
        NodeUpdater.set(composerImpl, setPolicy, columnPolicy)
        NodeUpdater.set(composerImpl, setLocals, columnLocals)
        HashUpdater.setHash(columnHash, composerImpl, setHash, composerImpl, applyHash)
        NodeUpdater.set(composerImpl, setModifier, columnMaterialized)
        val textColor = ColorPacker.packArgb(4287267768L)
        val textStyle = TextStyleSpec.copyWith(
            SelriVioTheme.getTypography(composerImpl, 6).sRegularText, 0L,
            TextUnits.pack(4294967296L, dimension.text_12), null, null, 0L, 0L, null, null, 16777213,
        )
        TextComposable.render(
            emptyText, null, textColor, 0L, null, 0L, TextAlignSpec(3), 0L, 0, false, 0, 0,
            textStyle, composerImpl, 384, 0, 130042,
        )
        val empty = ComposerDefaults.EMPTY
        when (loaded.selectedTab) {
            SocialTab.Followers, SocialTab.RecentPlayers -> {
                composerImpl.startGroup(-1212326521)
                SpacerComposable.spacer(composerImpl, SizeModifiers.height(modifier, dimension.padding_16))
                val tab = loaded.selectedTab
                // The cached click lambda is rebuilt when the tab's ordinal or the callback
                // changes, or when no value has been stored yet. Without the tab check, a lambda
                // built for Followers would keep reporting Followers after a switch to
                // RecentPlayers.
                val invalid = composerImpl.changedInt(tab.ordinal) or composerImpl.changedAny(onPlayOnlineClick)
                var onClick = composerImpl.storedValue()
                if (invalid || onClick === empty) {
                    onClick = ZeroArgFunction { onEmptyPlayOnlineClick(tab, onPlayOnlineClick) }
                    composerImpl.updateStoredValue(onClick)
                }
                OutlinedTealPlayOnlineButton(onClick as ZeroArgFunction, composerImpl, 0)
                composerImpl.endGroup(false)
            }
            SocialTab.Following -> {
                composerImpl.startGroup(-1213185717)
                SpacerComposable.spacer(composerImpl, SizeModifiers.height(modifier, dimension.padding_16))
                // The Following branch captures only onSearchClick, so that callback is the only
                // invalidation key here.
                val invalid = composerImpl.changedAny(onSearchClick)
                var onClick = composerImpl.storedValue()
                if (invalid || onClick === empty) {
                    onClick = ZeroArgFunction { onEmptySearchClick(onSearchClick) }
                    composerImpl.updateStoredValue(onClick)
                }
                OutlinedTealSearchButton(onClick as ZeroArgFunction, composerImpl, 0)
                composerImpl.endGroup(false)
            }
            else -> throw ComposeBranchErrors.endAndFail(composerImpl, -1978799125, false)
        }
        // Closes the column node first, then the outer box node, in reverse order of the two
        // startNode calls.
        composerImpl.endGroup(true)
        composerImpl.endGroup(true)
    } else {
        composerImpl.skipRemaining()
    }
    return UnitResult.INSTANCE
}

private fun onEmptySearchClick(onSearchClick: ZeroArgFunction): UnitResult {
    // The analytics event is sent before the navigation callback runs, so it is recorded even if
    // the callback leaves the screen.
    SDKAnalyticsCommon.sendCustomEvent("SearchClick", "Social", "SearchClick", "Search_Following")
    onSearchClick.invoke()
    return UnitResult.INSTANCE
}

private fun onEmptyPlayOnlineClick(tab: SocialTab, onPlayOnlineClick: ZeroArgFunction): UnitResult {
    SDKAnalyticsCommon.sendCustomEvent(
        "SocialPlayOnlineClick",
        "Social",
        "PlayOnlineClick",
        if (tab == SocialTab.Followers) "PlayOnline_Followers" else "PlayOnline_RecentPlayers",
    )
    onPlayOnlineClick.invoke()
    return UnitResult.INSTANCE
}

/**
 * Places the panel directly under the header: scroll offset plus measured header height, truncated
 * to whole pixels and floored at 0 so the panel never rises above the top edge. Example: offset
 * -300 with a 220 px header gives -80, which becomes 0; offset -100 gives 120.
 */
private fun panelOffset(offsetState: ObservableState, headerHeightState: ObservableState, density: DensityScope): PackedOffset {
    val y = (offsetState.value as Number).toFloat().toInt() + getHeaderHeight(headerHeightState)
    val clampedY = if (y < 0) 0 else y
    // x stays 0, y sits in the low 32 bits
    return PackedOffset(clampedY.toLong() and 0xffffffffL)
}

private fun onPanelSized(panelHeightState: ObservableState, size: PackedSize): UnitResult {
    // Only the low 32 bits of the packed size are read and stored as the panel height; that height
    // is kept in its own state, separate from the header height.
    setPanelHeight(panelHeightState, (size.packed and 0xffffffffL).toInt())
    return UnitResult.INSTANCE
}

private fun drawPanelBackground(
    offsetState: ObservableState,
    screenWidthPx: Float,
    screenHeightPx: Float,
    radiusFullPx: Float,
    headerHeightState: ObservableState,
    drawScope: DrawingScope,
): UnitResult {
    // Uses the same sum as panelOffset, but in floats and without truncation, so the background
    // layers line up with the panel's packed offset to within a pixel; the floor at 0 keeps the
    // overlay from being drawn above the screen top.
    val overlayY = (offsetState.value as Number).toFloat() + getHeaderHeight(headerHeightState)
    drawScope.drawSocialScreenBgLayers(screenWidthPx, screenHeightPx, radiusFullPx, if (overlayY < 0.0F) 0.0F else overlayY)
    return UnitResult.INSTANCE
}

private fun headerOffset(offsetState: ObservableState, density: DensityScope): PackedOffset {
    // Unlike panelOffset, the header offset is not clamped, so a negative scroll offset moves the
    // header up off screen. Only the low 32 bits carry y, so x is 0.
    val packed = (offsetState.value as Number).toFloat().toInt().toLong() and 0xffffffffL
    return PackedOffset(packed)
}

private fun onHeaderSized(headerHeightState: ObservableState, size: PackedSize): UnitResult {
    // Only the low 32 bits of the packed size are read. Storing the header height here is what
    // moves the panel: panelOffset and drawPanelBackground read it back on the next layout and
    // draw.
    setHeaderHeight(headerHeightState, (size.packed and 0xffffffffL).toInt())
    return UnitResult.INSTANCE
}

private fun drawHeaderBackground(
    screenWidthPx: Float,
    screenHeightPx: Float,
    radiusFullPx: Float,
    offsetState: ObservableState,
    drawScope: DrawingScope,
): UnitResult {
    // The raw scroll offset is passed with no floor, so the background layers scroll along with
    // the header.
    drawScope.drawSocialScreenBgLayers(screenWidthPx, screenHeightPx, radiusFullPx, (offsetState.value as Number).toFloat())
    return UnitResult.INSTANCE
}

private fun recomposePortraitContent(
    loaded: SocialViewState.Loaded,
    tabState: SocialTabState,
    chromeHeightPx: Int,
    primaryAction: ZeroArgFunction,
    secondaryAction: ZeroArgFunction,
    tertiaryAction: ZeroArgFunction,
    cardCallback: OneArgFunction,
    cardPairCallback: TwoArgFunction,
    selectionCallback: OneArgFunction,
    finalAction: ZeroArgFunction,
    modifier: UiModifier,
    changed: Int,
    changed1: Int,
    defaults: Int,
    composer: ComposerApi,
    forcedChanged: Int,
): UnitResult {
    SocialPortraitContent(
        loaded, tabState, chromeHeightPx, primaryAction, secondaryAction, tertiaryAction,
        cardCallback, cardPairCallback, selectionCallback, finalAction, modifier, composer,
        ChangedFlags.update(changed or 1), ChangedFlags.update(changed1), defaults,
    )
    return UnitResult.INSTANCE
}

private fun getHeaderHeight(state: ObservableState): Int {
    return (state.value as Number).toInt()
}

private fun setHeaderHeight(state: ObservableState, height: Int) {
    state.value = height
}

private fun getPanelHeight(state: ObservableState): Int {
    return (state.value as Number).toInt()
}

private fun setPanelHeight(state: ObservableState, height: Int) {
    state.value = height
}
