/*
 * Lets the player choose a checkers variant, whether forced capture is on, and, in single-player
 * mode, a difficulty level; then it starts a game or returns a result. onCreate reads the request
 * code from the intent. That code sets the title, the analytics tag, the player type used to fetch
 * the variant list, and whether the screen is full-page or shown as a popup panel. Variant cards
 * are built after layout by buildVariantList, and taps on them go to showVariant, which marks the
 * chosen card and calls selectVariant. selectVariant keeps the parent variant in selectedVariant
 * and writes either that parent or its child (forced capture off) into GameVariant's shared
 * selection. handleClick routes every tap; back and start run only after a bounce animation, and
 * start logs analytics before launching a game or finishing with RESULT_OK.
 */
package com.selrivio.checkers.view.activity

import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.selrivio.checkers.R
import com.selrivio.checkers.model.GameVariant
import com.selrivio.checkers.model.Level
import com.selrivio.checkers.model.product.Board
import com.selrivio.checkers.model.product.PieceSet
import com.selrivio.inappmarket.ui.component.popup.SelriVioPopupView
import com.selrivio.inappmarket.ui.store.custom.IAMBackHandleView
import com.selrivio.inappmarket.utils.ClickGuard
import com.selrivio.sdk.utils.SDKTabletUtils
import java.util.LinkedList
import kotlin.math.min
import unnamed.AnalyticsEvents
import unnamed.AppAnalytics
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams as ButtonLayoutParams
import com.selrivio.checkers.common.remoteconfig.RemoteConfigDefaults
import unnamed.PrefUtils
import unnamed.DifficultyItemViews
import unnamed.DifficultySelectionBinding
import androidx.core.content.res.ResourcesCompat as FontLoader
import unnamed.FontManager
import unnamed.ForcedCaptureViews
import unnamed.ItemVariantBinding
import android.graphics.drawable.LayerDrawable as LayeredDrawable
import unnamed.MoveLists
import unnamed.PopupAnimator
import unnamed.PopupHelper
import com.google.firebase.remoteconfig.FirebaseRemoteConfig as RemoteConfig
import unnamed.RemoteConfigHolder
import unnamed.SettingsClickListener
import unnamed.StringHelpers
import unnamed.Theme

/**
 * Seleção de variante, captura obrigatória e dificuldade.
 */
class DifficultySelectionActivity : BaseActivity(), View.OnClickListener {

    /**
     * Inflated in onCreate before any other view work; being lateinit, reading it earlier throws.
     */
    lateinit var binding: DifficultySelectionBinding
    /**
     * Captured from Theme.current() at construction; applyTheme refreshes it, and onThemeChanged
     * compares it with the current theme to decide whether to rebuild.
     */
    private var theme: Theme = Theme.current()
    /**
     * Variants allowed for the current player type, assigned once in onCreate and reused by every
     * rebuild of the card list.
     */
    private lateinit var variants: LinkedList<GameVariant>

    /**
     * Once selectVariant has run, this always holds a parent variant; the child variant is
     * expressed by forcedCaptureOn being false instead.
     */
    private var selectedVariant: GameVariant = GameVariant.AMERICAN_CHECKERS
    /**
     * True selects the parent variant, false its child; selectVariant forces it back to true when
     * the child is not in unlockedVariants.
     */
    private var forcedCaptureOn: Boolean = true

    // dificuldade selecionada
    private var selectedLevel: Level = Level.LEVEL_1
    /**
     * The default equals REQ_SINGLE_PLAYER, and onCreate overwrites it from the intent using the
     * same value as fallback when the extra is missing.
     */
    private var requestCode = 101
    /**
     * Recomputed in showVariant; bindLevelItem gives this level the plain star badge.
     */
    private var firstUnlockedLevel: Level? = null

    // variantes disponíveis no contexto atual
    private val unlockedVariants = HashSet<GameVariant>()

    // tag do modo para analytics
    private var modeTag: String = ""

    /**
     * Full display width in pixels, used by buildVariantList when the panel width is not yet known
     * or in full-screen mode.
     */
    private var screenWidth: Int = 0

    /**
     * Returns the same container as getContainer, so popups land in the nested panel in popup
     * modes and in the full-screen layer otherwise.
     */
    override fun popupView(): ViewGroup = getContainer()

    /**
     * Order matters here: the binding is configured before setContentView, popup modes are then
     * reworked after it, and the card list is built only in a posted callback once views have
     * sizes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extra means single-player mode, which is the only full-screen mode.
        requestCode = intent.getIntExtra(EXTRA_REQUEST_CODE, REQ_SINGLE_PLAYER)

        // If the platform rejects the orientation request with IllegalStateException, it is
        // swallowed and the screen keeps whatever orientation it has.
        try {
            // Fixed portrait only
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } catch (_: IllegalStateException) {
        }

        // Must come before any use of binding below, including the title and click listeners.
        binding = DifficultySelectionBinding.inflate(layoutInflater)

        // Transição de entrada apenas no modo tela cheia
        if (!isNonSinglePlayer()) {
            // Only the full-screen single-player screen slides in; finish applies the matching
            // slide-out, while popup modes appear with no activity transition.
            overridePendingTransition(R.anim.slide_in_right, 0)
        }

        Board.selectedBoardType()

        // Tag do modo para analytics
        modeTag = when (requestCode) {
            // Tag sent with analytics events; for example request code 9017 gives "QG", while
            // REQ_DASHBOARD and any unknown code give "DB".
            REQ_SINGLE_PLAYER -> "SP"
            REQ_MULTI_PLAYER -> "MP"
            REQ_QUICK_GAME -> "QG"
            REQ_PLAY_FRIENDS_CREATE, REQ_PLAY_FRIENDS_JOIN -> "PWF"
            else -> "DB"
        }

        // REQ_DASHBOARD and unknown codes fall to the generic variant title.
        val titleRes = when (requestCode) {
            REQ_SINGLE_PLAYER -> R.string.title_vs_computer
            REQ_MULTI_PLAYER -> R.string.title_local_multiplayer
            REQ_PLAY_FRIENDS_CREATE, REQ_PLAY_FRIENDS_JOIN -> R.string.title_play_with_friends
            REQ_QUICK_GAME -> R.string.title_online
            else -> R.string.title_game_variant
        }
        binding.tvDifficultyTitle.text = getString(titleRes)

        // Dashboard: o botão vira "salvar" e as configurações ficam ocultas
        if (requestCode == REQ_DASHBOARD) {
            // In dashboard mode the start button saves the choice and returns, so it is relabelled
            // and the settings icon is hidden.
            binding.btnStart.text = resources.getString(R.string.save_theme)
            binding.ivSettings.isVisible = false
        }

        // Detecta o tamanho da tela
        val metrics = DisplayMetrics()
        // API 30 and later read real metrics from the activity's display; older versions use the
        // default display. If display is null the metrics stay zero and screenWidth becomes 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            display?.getRealMetrics(metrics)
        } else {
            windowManager.defaultDisplay.getMetrics(metrics)
        }
        screenWidth = metrics.widthPixels

        // Fontes básicas
        FontManager.applyFont(binding.btnStart, this)
        FontManager.applyFont(binding.tvSelectedGameVariant, this)
        FontManager.applyFont(binding.tvSelectedDifficulty, this)
        FontManager.applyFont(binding.tvMandatoryJump, this)
        FontManager.applyFont(binding.tvMandatoryJumpOn, this)
        FontManager.applyFont(binding.tvMandatoryJumpOff, this)

        // Uma variante filha significa captura obrigatória desligada
        selectedVariant = GameVariant.selectedGameVariant
        // Example: if the stored selection is a child variant, the screen shows its parent card
        // with the Off toggle chosen; a parent variant means forced capture on.
        if (selectedVariant.parentVariant() != null) {
            selectedVariant = selectedVariant.parentVariant()!!
            forcedCaptureOn = false
        } else {
            forcedCaptureOn = true
        }

        // O tipo de variante do contexto (single/multi/online/play friends)
        val playerType = when (requestCode) {
            REQ_SINGLE_PLAYER -> PLAYER_TYPE_SINGLE
            REQ_MULTI_PLAYER -> PLAYER_TYPE_DOUBLE
            REQ_PLAY_FRIENDS_CREATE, REQ_PLAY_FRIENDS_JOIN -> PLAYER_TYPE_PWF
            REQ_QUICK_GAME -> PLAYER_TYPE_ONLINE
            else -> PLAYER_TYPE_SINGLE
        }
        // REQ_DASHBOARD and unknown codes use the single-player list.
        variants = GameVariant.gameVariants(playerType)

        // Se a variante selecionada não fizer parte da lista permitida para o contexto, usa a primeira
        if (!variants.contains(selectedVariant)) {
            // Only the shared selection is replaced here; the selectedVariant field picks it up in
            // onResume. variants[0] needs a non-empty list, or it throws
            // IndexOutOfBoundsException.
            GameVariant.setSelectedGameVariant(variants[0])
        }

        // Carrega as variantes disponíveis
        for (variant in variants) {
            // Every variant in the context list counts as available; the Off toggle works only
            // when a parent's child variant is in this set.
            unlockedVariants.add(variant)
        }

        // All of these listeners go through onClick, which decides whether the action waits for an
        // animation.
        binding.btnStart.setOnClickListener(this)
        binding.ivSettings.setOnClickListener(this)

        // controle da jogada obrigatoria
        binding.tvMandatoryJumpOn.setOnClickListener(this)
        binding.tvMandatoryJumpOff.setOnClickListener(this)

        binding.ivDifficultyBack.setOnClickListener(this)

        // The difficulty section exists only against the computer, so it is hidden in every other
        // mode.
        if (requestCode != REQ_SINGLE_PLAYER) {
            binding.tvSelectedDifficulty.isVisible = false
            binding.svDifficulty.isVisible = false
            binding.bgViewLevel.isVisible = false
        }

        // Consome cliques no fundo dos popups
        binding.popupView.setOnClickListener { }
        binding.nestedPopupView.setOnClickListener { }

        // Apply theme
        applyTheme()

        // Before the content is set, popup modes drop the page chrome and keep the panel and
        // button invisible but still laid out.
        if (isNonSinglePlayer()) {
            binding.root.background = ColorDrawable(Color.TRANSPARENT)
            binding.topSafeArea.isVisible = false
            binding.toolbar.isVisible = false
            binding.bannerAdContainer.isVisible = false
            binding.clPickerSections.isInvisible = true
            binding.btnStart.isInvisible = true
        }

        // Nothing is drawn before this point, so the view changes above apply without a visible
        // flash.
        setContentView(binding.root)
        setupSystemBarBehavior()
        AppAnalytics.INSTANCE.logItemSelected("DifficultySelection")

        // After the content is set, popup modes show the panel and button again and move them into
        // a popup.
        if (isNonSinglePlayer()) {

            binding.root.background = ColorDrawable(Color.TRANSPARENT)
            binding.topSafeArea.isVisible = false
            binding.toolbar.isVisible = false
            binding.bannerAdContainer.isVisible = false
            binding.clPickerSections.isVisible = true
            binding.btnStart.isVisible = true

            // Move o botão para dentro do painel de seleção, exibido como popup
            val pickerSections = binding.clPickerSections
            // A view can have only one parent, so both views are detached before the button is
            // added to the panel.
            val startButton = binding.btnStart
            (pickerSections.parent as? ViewGroup)?.removeView(pickerSections)
            (startButton.parent as? ViewGroup)?.removeView(startButton)

            // extraW becomes the bottom margin and bottom padding, and bottomPad becomes the top
            // margin and top padding.
            val extraW = resources.getDimensionPixelSize(com.selrivio.inappmarket.R.dimen.padding_24)
            val bottomPad = resources.getDimensionPixelSize(com.selrivio.inappmarket.R.dimen.padding_40)

            // The button is fixed in size, sits below mandatoryJumpSpace, and is centred
            // horizontally and pinned to the bottom; constraints of 0 refer to the parent.
            val lp = ButtonLayoutParams(
                resources.getDimensionPixelSize(com.selrivio.inappmarket.R.dimen.btn_width_160),
                resources.getDimensionPixelSize(com.selrivio.inappmarket.R.dimen.btn_height_50)
            ).apply {
                topToBottom = binding.mandatoryJumpSpace.id
                startToStart = 0
                endToEnd = 0
                bottomToBottom = 0
                topMargin = bottomPad
                bottomMargin = extraW
            }

            // The button now lives inside the panel, so it moves with the popup.
            pickerSections.addView(startButton, lp)

            pickerSections.setPadding(
                pickerSections.paddingLeft,
                bottomPad,
                pickerSections.paddingRight,
                extraW
            )

            // The panel fills the popup's width and wraps its height.
            pickerSections.layoutParams =
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

            // The returned popup view carries the title, and back inside the popup goes to this
            // activity's backPressed.
            val titleView: SelriVioPopupView = PopupAnimator.showPopup(
                this, binding.popupView, pickerSections,
                padding = com.selrivio.inappmarket.R.dimen.padding_16,
                onBackPressed = { backPressed() }
            )

            // Same mapping as the page title in onCreate, shown on the popup instead.
            val titleRes = when (requestCode) {
                REQ_SINGLE_PLAYER -> R.string.title_vs_computer
                REQ_MULTI_PLAYER -> R.string.title_local_multiplayer
                REQ_PLAY_FRIENDS_CREATE, REQ_PLAY_FRIENDS_JOIN -> R.string.title_play_with_friends
                REQ_QUICK_GAME -> R.string.title_online
                else -> R.string.title_game_variant
            }
            PopupAnimator.showSettingsTitle(this, titleView, titleRes)

            // A lista usa a largura do painel, disponível só após o layout
            pickerSections.post { buildVariantList(variants) }

        } else {
            // Only the full-screen mode shows the banner, and its card list is built once the
            // scroll view is laid out.
            loadAds(binding.bannerAdContainer)
            binding.svGameVariant.post { buildVariantList(variants) }
        }
    }

    /**
     * Rereads the shared selection each time the screen returns, so changes made elsewhere, or the
     * fallback set in onCreate, are shown.
     */
    override fun onResume() {
        super.onResume()
        selectedVariant = GameVariant.selectedGameVariant
        // On the first resume the cards may not exist yet, since they are built in a posted
        // callback; buildVariantList then marks the selected card itself.
        showVariant(selectedVariant, false)
    }

    /**
     * super.finish runs first, then the exit transition is chosen: none for popup modes and a
     * slide to the right for full-screen.
     */
    override fun finish() {
        super.finish()
        if (isNonSinglePlayer()) {
            overridePendingTransition(0, 0)
            return
        }
        overridePendingTransition(0, R.anim.slide_out_right)
    }

    override fun refreshUserData() {}

    override fun refreshStoreData() {}

    /**
     * Runs the action for a tapped view. Back and start reach this only after their bounce
     * animation ends; the other views call it at once.
     */
    private fun handleClick(view: View) {
        when (view.id) {

            R.id.ivDifficultyBack -> finish()

            // selectVariant applies the flag to the shared selection, and the event is logged only
            // when the state really changed.
            R.id.tv_mandatory_jump_on -> {
                val oldOn = forcedCaptureOn
                forcedCaptureOn = true
                selectVariant(selectedVariant)

                if (oldOn != forcedCaptureOn) {
                    val mjs = if (forcedCaptureOn) "ON" else "OFF"
                    val key = selectedVariant.key
                    AppAnalytics.INSTANCE.logEventWithParams(
                        "ForcedCaptureToggled", mapOf(
                            "State" to mjs,
                            "Category" to modeTag,       // "SP"/"MP"/"QG"/"PWF"/"DB"
                            "Label" to key,
                            "game_variant" to key
                        ),
                        ""
                    )
                }
            }

            R.id.tv_mandatory_jump_off -> {
                // The !! requires every parent variant shown here to have a child variant, or this
                // throws a NullPointerException.
                val child = selectedVariant.childVariant()!!
                val offUnlocked = unlockedVariants.contains(child)

                // When the child is not available, Off is refused: forcedCaptureOn is left
                // unchanged and an explanation popup is shown instead.
                if (!offUnlocked) {
                    val tag = modeTag
                    val vKey = selectedVariant.key
                    // The item name joins the mode tag and the variant key, for example "QG_"
                    // followed by the key.
                    trackEvent(
                        this,
                        "MandatoryJumpOffBlockedOnline",
                        "DifficultySelection",
                        tag,
                        "${tag}_$vKey"
                    )

                    val popupBinding = ForcedCaptureViews.inflate(
                        layoutInflater,
                        getContainer(),
                        false
                    )
                    popupBinding.tvForcedCaptureLockedTitle.apply {
                        setTextColor(resources.getColor(theme.primaryTextColor()))
                    }
                    popupBinding.tvForcedCaptureLockedMessage.apply {
                        setTextColor(resources.getColor(theme.primaryTextColor()))
                    }
                    popupBinding.tvForcedCaptureLockedCTA.apply {
                        setTextColor(resources.getColor(theme.ctaTextColor()))
                        background = LayeredDrawable(arrayOf(StringHelpers.getDrawableFor(theme, resources)))
                    }

                    val mandatoryJumpLabel = getString(R.string.mandatory_jump)
                    // Line breaks in these labels are turned into spaces so they read inline when
                    // put into the sentence.
                    val onlineVariantLabel = getString(R.string.online_quick_game).replace("\n", " ")
                    val singlePlayerLabel = getString(R.string.play_with_computer).replace("\n", " ")
                    val multiPlayerLabel = getString(R.string.multiplayer).replace("\n", " ")
                    val friendsLabel = getString(R.string.play_with_friends).replace("\n", " ")

                    popupBinding.tvForcedCaptureLockedTitle.text = getString(
                        R.string.mandatory_jump_online_locked_title,
                        mandatoryJumpLabel,
                        onlineVariantLabel
                    )

                    popupBinding.tvForcedCaptureLockedMessage.text = getString(
                        R.string.mandatory_jump_online_locked_message,
                        mandatoryJumpLabel,
                        singlePlayerLabel,
                        multiPlayerLabel,
                        friendsLabel
                    )

                    FontManager.applyFont(popupBinding.tvForcedCaptureLockedTitle, this)
                    FontManager.applyFont(popupBinding.tvForcedCaptureLockedMessage, this)
                    FontManager.applyFont(popupBinding.tvForcedCaptureLockedCTA, this)

                    // The call-to-action only closes the popup.
                    popupBinding.tvForcedCaptureLockedCTA.setOnClickListener { hidePopup(false) }

                    val container = getContainer()

                    // The popup goes into getContainer(), the same layer as the screen's other
                    // popups, and back closes it.
                    PopupAnimator.showPopup(
                        this,
                        container,
                        popupBinding.root,
                        onBackPressed = { hidePopup(true) }
                    )
                    return
                }

                // Off selecionado
                val oldOn = forcedCaptureOn
                // The child is available, so the flag goes false and selectVariant stores the
                // child in the shared selection.
                forcedCaptureOn = false
                selectVariant(selectedVariant)

                if (oldOn != forcedCaptureOn) {
                    val mjs = if (forcedCaptureOn) "ON" else "OFF"
                    val key = selectedVariant.key
                    AppAnalytics.INSTANCE.logEventWithParams(
                        "ForcedCaptureToggled", mapOf(
                            "State" to mjs,
                            "Category" to modeTag,
                            "Label" to key,
                            "game_variant" to key
                        ),
                        ""
                    )
                }
            }

            // ClickGuard limits repeated taps; the settings action runs only when the bounce ends.
            R.id.ivSettings -> {
                val settingsView = binding.ivSettings
                val action = SettingsClickListener(this, 0)
                if (ClickGuard.allowClick(settingsView)) {
                    val animation = AnimationUtils.loadAnimation(this, R.anim.bounce)
                    animation.setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationStart(animation: Animation?) {}
                        override fun onAnimationRepeat(animation: Animation?) {}
                        override fun onAnimationEnd(animation: Animation?) {
                            action.call()
                        }
                    })
                    settingsView.startAnimation(animation)
                }
            }

            // Every mode first logs the selected board and piece types, then does its own work.
            R.id.btn_start -> {
                val boardType = Board.selectedBoardType()
                val pieceType = PieceSet.selectedPieceType()

                // Board e peças selecionados
                trackEvent(
                    context = this,
                    event = "SelectedBoardType",
                    cat = "SelectedBoardType",
                    itemId = "SBT_" + boardType.id(),
                    itemName = "SBT_" + boardType.id() + "_" + pieceType.id()
                )
                trackEvent(
                    context = this,
                    event = "SelectedPieceType",
                    cat = "SelectedPieceType",
                    itemId = "SPT_" + pieceType.id(),
                    itemName = "SPT_" + boardType.id() + "_" + pieceType.id()
                )

                when (requestCode) {
                    REQ_SINGLE_PLAYER -> {
                        // This activity is not finished here, so leaving the game returns to this
                        // screen.
                        startActivity(Intent(this, SinglePlayerGamePlayActivity::class.java))
                        val variant = selectedVariant
                        val level = selectedLevel.key()
                        val forced = if (forcedCaptureOn) "ON" else "OFF"
                        val key = variant.key
                        // The dynamic value joins the variant key and the level key with no
                        // separator.
                        val dyn = "$key$level"

                        val params =
                            AnalyticsEvents.buildStateParams(forced, "SP", key, dyn) +
                                    AnalyticsEvents.buildEventParams(variant, "single_player", null, null, null, null)

                        AppAnalytics.INSTANCE.logEventWithParams("DifficultyNextClicked", params, "")

                        // The first-time event is logged only while the preference flag is unset,
                        // and setting the flag stops it from firing again.
                        if (!PrefUtils.isFlagSet(this, "FIRSTTIME_SINGLEPLAYER_DIFFICULTY")) {
                            AppAnalytics.INSTANCE.logEventWithParams("FirstDifficultyNextClicked", params, "")
                            AppAnalytics.setPrefFlag(this, "FIRSTTIME_SINGLEPLAYER_DIFFICULTY")
                        }
                    }

                    REQ_MULTI_PLAYER -> {
                        // Multi-player is a popup mode, so after launching the game the selection
                        // screen closes.
                        startActivity(Intent(this, MultiPlayerActivity::class.java))
                        val variant = selectedVariant
                        val forced = if (forcedCaptureOn) "ON" else "OFF"
                        val key = variant.key

                        val params =
                            AnalyticsEvents.buildStateParams(forced, "MP", key, key) +
                                    AnalyticsEvents.buildEventParams(variant, "multi_player", null, null, null, null)

                        AppAnalytics.INSTANCE.logEventWithParams("MultiVariantNextClicked", params, "")

                        if (!PrefUtils.isFlagSet(this, "FIRSTTIME_MULTIPLAYER_VARIANT")) {
                            AppAnalytics.INSTANCE.logEventWithParams("FirstMultiVariantNextClicked", params, "")
                            AppAnalytics.setPrefFlag(this, "FIRSTTIME_MULTIPLAYER_VARIANT")
                        }

                        if (isNonSinglePlayer()) finish()
                    }

                    // The caller gets RESULT_OK; the chosen variant is not put in the result but
                    // is already in GameVariant's shared selection.
                    REQ_DASHBOARD -> {
                        trackEvent(
                            context = this,
                            event = "GameVariantDashboardUpdated",
                            cat = "DifficultySelection",
                            itemId = selectedVariant.key,
                            itemName = selectedVariant.key
                        )

                        // This flag is shared with the online branches below, so only the first of
                        // these modes reached logs its first-time event.
                        if (!PrefUtils.isFlagSet(this, "FIRSTTIME_ONLINE_VARIANT")) {
                            trackEvent(
                                context = this,
                                event = "FirstGameVariantDashboardUpdated",
                                cat = "DifficultySelection",
                                itemId = selectedVariant.key,
                                itemName = selectedVariant.key
                            )
                            AppAnalytics.setPrefFlag(this, "FIRSTTIME_ONLINE_VARIANT")
                        }
                        setResult(RESULT_OK)
                        finish()
                    }

                    // Both play-with-friends codes and quick game log the same event and return
                    // the choice the same way as the dashboard.
                    REQ_PLAY_FRIENDS_CREATE, REQ_PLAY_FRIENDS_JOIN, REQ_QUICK_GAME -> {
                        trackEvent(
                            context = this,
                            event = "QGameVariantNextClicked",
                            cat = "DifficultySelection",
                            itemId = selectedVariant.key,
                            itemName = selectedVariant.key
                        )

                        if (!PrefUtils.isFlagSet(this, "FIRSTTIME_ONLINE_VARIANT")) {
                            trackEvent(
                                context = this,
                                event = "FirstQGameVariantNextClicked",
                                cat = "DifficultySelection",
                                itemId = selectedVariant.key,
                                itemName = selectedVariant.key
                            )
                            AppAnalytics.setPrefFlag(this, "FIRSTTIME_ONLINE_VARIANT")
                        }
                        setResult(RESULT_OK)
                        finish()
                    }

                    else -> {
                        trackEvent(
                            context = this,
                            event = "OnlineVariantNextClicked",
                            cat = "DifficultySelection",
                            itemId = selectedVariant.key,
                            itemName = selectedVariant.key
                        )

                        if (!PrefUtils.isFlagSet(this, "FIRSTTIME_ONLINE_VARIANT")) {
                            trackEvent(
                                context = this,
                                event = "FirstOnlineVariantNextClicked",
                                cat = "DifficultySelection",
                                itemId = selectedVariant.key,
                                itemName = selectedVariant.key
                            )
                            AppAnalytics.setPrefFlag(this, "FIRSTTIME_ONLINE_VARIANT")
                        }
                        setResult(RESULT_OK)
                        finish()
                    }
                }
            }
        }
    }

    /**
     * The toggles and settings act at once; back and start pass ClickGuard first, then act when
     * the bounce ends.
     */
    override fun onClick(v: View) {
        if (v.id != R.id.ivDifficultyBack && v.id != R.id.btn_start) {
            handleClick(v)
            return
        }
        // Voltar e iniciar agem ao fim da animação de clique
        if (!ClickGuard.allowClick(v)) return
        val animation = AnimationUtils.loadAnimation(this, R.anim.bounce)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationRepeat(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {
                handleClick(v)
            }
        })
        v.startAnimation(animation)
    }

    /**
     * Popup modes use the container nested in the panel, and full-screen mode uses the page-level
     * popup container.
     */
    fun getContainer(): FrameLayout {
        return if (isNonSinglePlayer()) binding.nestedPopupView else binding.popupView
    }

    /**
     * After the base close, any popup shown by this screen is hidden too.
     */
    override fun iamClose() {
        super.iamClose()
        hidePopup(false)
    }

    /**
     * Clears and rebuilds the variant cards, then adds a chess card when remote config allows it
     * and an Indian checkers card. It runs after layout from onCreate and again when the theme
     * changes.
     */
    private fun buildVariantList(list: LinkedList<GameVariant>) {
        val padding4 = resources.getDimensionPixelSize(com.selrivio.inappmarket.R.dimen.padding_4)
        val padding6 = resources.getDimensionPixelSize(com.selrivio.inappmarket.R.dimen.padding_6)
        val padding8 = resources.getDimensionPixelSize(com.selrivio.inappmarket.R.dimen.padding_8)
        val minItemWidth = resources.getDimensionPixelSize(com.selrivio.inappmarket.R.dimen.btn_width_100)

        // Largura disponível para os cartões das variantes
        var availableWidth: Int
        if (isNonSinglePlayer()) {
            val pickerSections = binding.clPickerSections
            // The panel width minus its horizontal padding, which is 0 before the panel is laid
            // out.
            availableWidth = pickerSections.width - pickerSections.paddingLeft - pickerSections.paddingRight
            if (availableWidth <= 0) {
                val sidePadding = resources.getDimensionPixelSize(com.selrivio.inappmarket.R.dimen.padding_16) * 2
                // Example: with screenWidth 1080, padding_16 of 40 and padding_6 of 15, the
                // fallback is 1080 - 80 - 30 = 970; it is never less than 1.
                availableWidth = screenWidth - sidePadding - padding6 * 2
                if (availableWidth < 1) {
                    availableWidth = 1
                }
            }
        } else {
            availableWidth = screenWidth - padding6 * 2
            // When a tablet maximum width is returned it caps the width; null leaves the full
            // value.
            val maxWidth = SDKTabletUtils.popupMaxWidthPx(resources)
            if (maxWidth != null) {
                availableWidth = min(maxWidth.toInt(), availableWidth)
            }
        }

        // Cabem 2,5 cartões na largura
        val itemWidth = ((availableWidth - padding8 - padding8 * 2) / 2.5f).toInt()
        // Widths below btn_width_100 are raised to it, then padding4 is added on each side.
        val cardWidth = padding4 * 2 + (if (itemWidth >= minItemWidth) itemWidth else minItemWidth)
        // The height is 62.5% of the width, so a 400 px card is 250 px tall.
        val cardHeight = (cardWidth * 0.625).toInt()

        // Clearing first stops a rebuild from doubling the cards.
        binding.llGameVariant.removeAllViews()

        for (variant in list) {
            // Child variants get no card; they are reached through the Off toggle on their
            // parent's card.
            if (variant.parentVariant() != null) {
                continue
            }
            val itemBinding = ItemVariantBinding.inflate(layoutInflater, binding.llGameVariant, false)
            itemBinding.ivGameVariant.setImageDrawable(resources.getDrawable(variant.variantImg()))
            itemBinding.clGameVariant.background = resources.getDrawable(theme.itemBackground())
            itemBinding.tvGameVariant.setTextColor(resources.getColor(theme.itemTextColor()))
            itemBinding.ivGameVariantSelected.setImageDrawable(resources.getDrawable(theme.selectedIcon()))
            itemBinding.ivGameVariantInfo.setImageDrawable(resources.getDrawable(theme.infoIcon()))
            // showVariant finds cards by this key; cards without a String tag are skipped there.
            itemBinding.root.tag = variant.key

            // The bold typeface is loaded once and cached in FontManager; if the font cannot be
            // loaded, the system bold is used.
            var boldTypeface = FontManager.boldTypeface
            if (boldTypeface == null) {
                boldTypeface = FontLoader.getFont(applicationContext, com.selrivio.inappmarket.R.font.selrivio_font_bold)
                    ?: Typeface.DEFAULT_BOLD
                FontManager.boldTypeface = boldTypeface
            }
            itemBinding.tvGameVariant.typeface = boldTypeface

            // Tapping either the info icon or the card selects this variant.
            itemBinding.ivGameVariantInfo.setOnClickListener { showVariant(variant, false) }
            itemBinding.tvGameVariant.text = variant.formattedShortName()
            itemBinding.root.setOnClickListener { showVariant(variant, false) }

            val layoutParams = itemBinding.root.layoutParams
            layoutParams.width = cardWidth
            layoutParams.height = cardHeight
            itemBinding.root.layoutParams = layoutParams

            binding.llGameVariant.addView(itemBinding.root)

            // The selected card is centred after layout. Example: a 1000 px scroll view and a 400
            // px card give an offset of 300, so a card at left 900 scrolls to 600.
            if (selectedVariant == variant) {
                itemBinding.ivGameVariantSelected.isVisible = true
                itemBinding.clGameVariant.background = resources.getDrawable(theme.selectedItemBackground())
                itemBinding.root.post {
                    val offset = binding.svGameVariant.width / 2 - itemBinding.root.width / 2
                    binding.svGameVariant.smoothScrollTo(itemBinding.root.left - offset, 0)
                }
            }
        }

        // Cartão de xadrez controlado pelo remote config
        var remoteConfig = RemoteConfigHolder.config
        if (remoteConfig == null) {
            remoteConfig = RemoteConfig.getInstance()
            RemoteConfigHolder.config = remoteConfig
        }
        val canShowChess = if (remoteConfig == null) {
            RemoteConfigDefaults.values["can_show_chess"] as Boolean
        } else {
            remoteConfig.getValue("can_show_chess").asBoolean()
        }

        // The chess card has no tag and a hidden info icon, and a tap only plays the bounce.
        if (canShowChess) {
            val chessBinding = ItemVariantBinding.inflate(layoutInflater, binding.llGameVariant, false)
            chessBinding.ivGameVariant.setImageDrawable(resources.getDrawable(R.drawable.ic_chess))
            chessBinding.clGameVariant.background = resources.getDrawable(theme.itemBackground())
            chessBinding.tvGameVariant.setTextColor(resources.getColor(theme.itemTextColor()))

            var boldTypeface = FontManager.boldTypeface
            if (boldTypeface == null) {
                boldTypeface = FontLoader.getFont(applicationContext, com.selrivio.inappmarket.R.font.selrivio_font_bold)
                    ?: Typeface.DEFAULT_BOLD
                FontManager.boldTypeface = boldTypeface
            }
            chessBinding.tvGameVariant.typeface = boldTypeface

            chessBinding.ivGameVariantInfo.isInvisible = true
            chessBinding.tvGameVariant.text = resources.getString(R.string.chess_short)
            chessBinding.root.setOnClickListener { view ->
                if (ClickGuard.allowClick(view)) {
                    view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.bounce))
                }
            }

            val layoutParams = chessBinding.root.layoutParams
            layoutParams.width = cardWidth
            layoutParams.height = cardHeight
            chessBinding.root.layoutParams = layoutParams

            binding.llGameVariant.addView(chessBinding.root)
        }

        // Cartão das damas indianas
        val indianBinding = ItemVariantBinding.inflate(layoutInflater, binding.llDifficulty, false)
        indianBinding.ivGameVariant.setImageDrawable(resources.getDrawable(R.drawable.flag_india))
        indianBinding.clGameVariant.background = resources.getDrawable(theme.itemBackground())
        indianBinding.tvGameVariant.setTextColor(resources.getColor(theme.itemTextColor()))

        var boldTypeface = FontManager.boldTypeface
        if (boldTypeface == null) {
            boldTypeface = FontLoader.getFont(applicationContext, com.selrivio.inappmarket.R.font.selrivio_font_bold)
                ?: Typeface.DEFAULT_BOLD
            FontManager.boldTypeface = boldTypeface
        }
        indianBinding.tvGameVariant.typeface = boldTypeface

        indianBinding.ivGameVariantInfo.isInvisible = true
        indianBinding.tvGameVariant.text = resources.getString(R.string.indian_checkers)
        indianBinding.root.setOnClickListener { view ->
            if (ClickGuard.allowClick(view)) {
                view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.bounce))
            }
        }

        val layoutParams = indianBinding.root.layoutParams
        layoutParams.width = cardWidth
        layoutParams.height = cardHeight
        indianBinding.root.layoutParams = layoutParams

        binding.llGameVariant.addView(indianBinding.root)

        // The posted requestLayout makes the row remeasure once all cards have been added.
        binding.llGameVariant.post { binding.llGameVariant.requestLayout() }
    }

    /**
     * Shows a variant as chosen. isSetMinMode true means only the level changed, so the card
     * highlights are left alone; either way the difficulty list is rebuilt.
     */
    private fun showVariant(variant: GameVariant, isSetMinMode: Boolean) {
        // Mostra o nome da variante selecionada
        findViewById<TextView>(R.id.tv_selected_game_variant)!!.text = variant.displayName()

        // Atualiza os ícones de seleção quando a variante muda de fato
        if (!isSetMinMode) {
            for (pairView in binding.llGameVariant.children) {
                val tag = pairView.tag

                if (tag is String) {

                    // selectedVariant still holds the previous choice here, since selectVariant
                    // runs only after this loop, so the old card can be found and cleared.
                    if (variant.key == tag) {
                        pairView.findViewById<ImageView>(R.id.iv_game_variant_selected)!!.isVisible =
                            true
                        pairView.findViewById<ConstraintLayout>(R.id.cl_game_variant)!!
                            .background = resources.getDrawable(theme.selectedItemBackground())
                    } else {
                        if (tag == selectedVariant.key) {
                            pairView.findViewById<ConstraintLayout>(R.id.cl_game_variant)!!
                                .background = resources.getDrawable(theme.itemBackground())
                            pairView.findViewById<ImageView>(R.id.iv_game_variant_selected)!!.isInvisible =
                                true
                        }
                    }
                }
            }
        }

        // Sets selectedVariant and the shared selection, and updates the forced-capture toggle.
        selectVariant(variant)

        if (requestCode == REQ_SINGLE_PLAYER) {
            // Each variant keeps its own difficulty, so the level comes from the parent just
            // selected.
            selectedLevel = selectedVariant.selectedDifficultyLevel

            binding.llDifficulty.removeAllViews()

            // Primeiro nível desbloqueado ainda sem vitória
            firstUnlockedLevel = Level.levels().firstOrNull { lvl ->
                selectedVariant.isLevelUnlocked(lvl) && selectedVariant.singlePlayerWinCount(lvl) <= 0
            }

            // Every level gets a new row each time, whether or not it is locked.
            for (level in Level.levels()) {

                val dlb = DifficultyItemViews.inflate(
                    layoutInflater,
                    binding.llDifficulty,
                    false
                )

                val pairView = dlb.root

                dlb.ivDifficultySelected.isInvisible = true
                dlb.fgDifficultyMode.background = resources.getDrawable(theme.difficultyForeground())
                dlb.bgDifficultyMode.setImageDrawable(resources.getDrawable(theme.difficultyBackground()))
                dlb.ivDifficultySelected.setImageDrawable(resources.getDrawable(theme.selectedIcon()))
                dlb.tvWinCount.text = selectedVariant.singlePlayerWinCount(level).toString()
                dlb.tvLoseCount.text = selectedVariant.singlePlayerLoseCount(level).toString()
                dlb.tvDrawCount.text = selectedVariant.singlePlayerDrawCount(level).toString()

                // Define o nome da dificuldade
                dlb.tvDifficulty.text = level.displayName()

                val color = resources.getColor(theme.primaryTextColor())
                for (textView in listOf(
                    dlb.tvDifficulty,
                    dlb.tvWin,
                    dlb.tvDraw,
                    dlb.tvLose,
                    dlb.tvWinCount,
                    dlb.tvDrawCount,
                    dlb.tvLoseCount
                )) {
                    textView.setTextColor(color)
                }

                // The badge is styled before the row is added; the second argument sets the stroke
                // colour.
                bindLevelItem(pairView, level, selectedLevel == level)
                pairView.tag = level.key()
                // The level is stored on the variant, then the list is redrawn in level-only mode.
                pairView.setOnClickListener {
                    selectedVariant.setDifficultyLevel(level)
                    showVariant(selectedVariant, true)
                }

                binding.llDifficulty.addView(pairView)

                if (selectedLevel == level) {
                    selectedLevel = level
                    dlb.bgDifficultyMode.setImageDrawable(resources.getDrawable(theme.selectedDifficultyBackground()))
                    dlb.ivDifficultySelected.isVisible = true
                    val who = findViewById<TextView>(R.id.tv_selected_difficulty)!!
                    // Shows the level name followed by the localised word for level.
                    who.text = level.displayName() + " " + getString(R.string.level)

                    // measuredWidth is read after layout so the selected level can be centred in
                    // its scroll view.
                    pairView.post {
                        val offP =
                            binding.svDifficulty.measuredWidth / 2 - pairView.measuredWidth / 2
                        binding.svDifficulty.smoothScrollTo(pairView.left - offP, 0)
                    }
                }
            }
        }
    }

    /**
     * Any code other than 101 counts as a popup mode, including the dashboard and unknown codes.
     */
    private fun isNonSinglePlayer(): Boolean = requestCode != REQ_SINGLE_PLAYER

    /**
     * Keeps the parent in selectedVariant and writes the parent or its child into the shared
     * selection depending on forcedCaptureOn, unless the child is unavailable.
     */
    private fun selectVariant(variant: GameVariant) {
        var selected = variant
        // Usa sempre a variante pai (captura obrigatória ligada)
        if (selected.parentVariant() != null) {
            selected = selected.parentVariant()!!
        }
        selectedVariant = selected

        // The !! requires every parent to have a child variant.
        val mjOtherVariant = selected.childVariant()!!
        val mjOtherUnlocked = unlockedVariants.contains(mjOtherVariant)

        // When the child is available, both toggle choices are live and the stored selection
        // follows the flag.
        if (mjOtherUnlocked) {
            // Pode alternar entre a variante pai e a filha (MJ Off)
            binding.mandatoryJumpViews.isVisible = true

            // The stored selection is the parent when forced capture is on and the child when it
            // is off. Game screens read it through GameVariant.selectedGameVariant.
            if (forcedCaptureOn) {
                GameVariant.setSelectedGameVariant(selectedVariant)
            } else {
                GameVariant.setSelectedGameVariant(selectedVariant.childVariant()!!)
            }

            if (forcedCaptureOn) {
                binding.tvMandatoryJumpOn.background = resources.getDrawable(theme.selectedItemBackground())
                binding.tvMandatoryJumpOff.background = resources.getDrawable(theme.itemBackground())
                binding.ivMandatoryJumpOnSelected.isVisible = true
                binding.ivMandatoryJumpOffSelected.isInvisible = true
            } else {
                binding.tvMandatoryJumpOn.background = resources.getDrawable(theme.itemBackground())
                binding.tvMandatoryJumpOff.background = resources.getDrawable(theme.selectedItemBackground())
                binding.ivMandatoryJumpOnSelected.isInvisible = true
                binding.ivMandatoryJumpOffSelected.isVisible = true
            }

            binding.tvMandatoryJumpOff.alpha = 1f
            binding.ivMandatoryJumpOffSelected.alpha = 1f
            return
        }

        // Bloqueada: captura obrigatória sempre ligada
        forcedCaptureOn = true
        GameVariant.setSelectedGameVariant(selectedVariant)

        binding.mandatoryJumpViews.isVisible = true

        binding.tvMandatoryJumpOn.background = resources.getDrawable(theme.selectedItemBackground())
        binding.tvMandatoryJumpOff.background = resources.getDrawable(theme.itemBackground())

        binding.ivMandatoryJumpOnSelected.isVisible = true
        binding.ivMandatoryJumpOffSelected.isInvisible = true

        binding.tvMandatoryJumpOff.alpha = 0.5f
        binding.ivMandatoryJumpOffSelected.alpha = 0.5f
    }

    /** Fecha o popup atual. */
    public override fun hidePopup(returnOnClose: Boolean) {
        // Whatever popup is in the current mode's container is hidden through PopupHelper.
        PopupHelper.hidePopup(true, getContainer())
    }

    // Tema

    fun onThemeChanged() {
        Board.selectedBoardType()
        val current = theme
        if (current != Theme.current()) {
            theme = Theme.current()
            applyTheme()
            buildVariantList(variants)
        }
        PopupHelper.hidePopup(true, binding.popupView)
    }

    private fun applyTheme() {
        // The theme is reread here, so calling this alone also brings the field up to date.
        theme = Theme.current()

        // Fundo da tela
        if (!isNonSinglePlayer()) {
            // Only the full-screen mode gets a themed background; popup modes keep the transparent
            // root set in onCreate.
            binding.root.background = resources.getDrawable(theme.backgroundDrawable())
        }

        binding.btnStart.setTextColor(resources.getColor(theme.ctaTextColor()))
        binding.btnStart.background = resources.getDrawable(theme.ctaBackground())

        binding.ivMandatoryJumpOnSelected.setImageDrawable(resources.getDrawable(theme.selectedIcon()))
        binding.ivMandatoryJumpOffSelected.setImageDrawable(resources.getDrawable(theme.selectedIcon()))

        MoveLists.styleToggle(theme, resources, binding.tvMandatoryJumpOn)
        MoveLists.styleToggle(theme, resources, binding.tvMandatoryJumpOff)

        // Ícones do cabeçalho: voltar e configurações
        binding.ivDifficultyBack.setImageDrawable(resources.getDrawable(theme.backIcon()))
        binding.ivSettings.setImageDrawable(resources.getDrawable(theme.settingsIcon()))

        binding.tvDifficultyTitle.setTextColor(resources.getColor(R.color.white))

        binding.bgView.background = resources.getDrawable(theme.sectionBackground())
        binding.bgMandatoryJump.background = resources.getDrawable(theme.sectionBackground())
        binding.bgViewLevel.background = resources.getDrawable(theme.sectionBackground())

        // THEME_2 uses white section labels; other themes use their item text colour.
        val modeTextColor: Int = if (theme == Theme.THEME_2) {
            R.color.white
        } else {
            theme.itemTextColor()
        }

        for (textView in listOf(
            binding.tvSelectedGameVariant,
            binding.tvMandatoryJump,
            binding.tvSelectedDifficulty
        )) {
            textView.setTextColor(resources.getColor(modeTextColor))
        }
    }

    /**
     * Gives a level row one of four looks: locked with a lock badge, won with a won star, first
     * unlocked but unwon with a plain star, or no badge at all.
     */
    private fun bindLevelItem(
        pairView: View,
        level: Level,
        isSelected: Boolean
    ) {
        val ivStar = pairView.findViewById<ImageView>(R.id.ivStar)!!
        val ivLocked = pairView.findViewById<ImageView>(R.id.iv_locked)!!
        val bgLocked = pairView.findViewById<View>(R.id.bg_locked)!!

        // A locked level shows the lock icon over its overlay and hides the star.
        if (!selectedVariant.isLevelUnlocked(level)) {
            ivStar.isVisible = false
            bgLocked.isVisible = true
            setSelectionStyle(
                isSelected,
                ivLocked,
                theme.badgeBackground(),
                R.color.white
            )
            return
        }

        ivLocked.isVisible = false
        bgLocked.isVisible = false

        val won = selectedVariant.singlePlayerWinCount(level) > 0
        when {
            won -> setSelectionStyle(
                isSelected,
                ivStar,
                theme.wonBadgeBackground(),
                theme.wonBadgeTint()
            )
            // This relies on firstUnlockedLevel having been set in showVariant for the current
            // variant.
            level == firstUnlockedLevel -> setSelectionStyle(
                isSelected,
                ivStar,
                theme.badgeBackground(),
                R.color.white
            )
            else -> ivStar.isVisible = false
        }
    }

    /**
     * mutate keeps the stroke change from reaching other users of the same drawable resource; the
     * cast requires the resource to be a GradientDrawable, or it throws ClassCastException.
     */
    private fun setSelectionStyle(
        isSelected: Boolean,
        target: ImageView,
        backgroundResId: Int,
        imageTintResId: Int
    ) {
        (resources.getDrawable(backgroundResId).mutate() as GradientDrawable).also { drawable ->
            drawable.setStroke(
                resources.getDimensionPixelSize(com.selrivio.inappmarket.R.dimen.padding_2),
                resources.getColor(
                    if (isSelected) theme.selectedStrokeColor() else R.color.white
                )
            )
            target.background = drawable
        }

        // The icon is tinted with the given colour resource and always made visible.
        target.setColorFilter(resources.getColor(imageTintResId))
        target.isVisible = true
    }

    /**
     * Back does nothing while an ad loader is showing. With a popup open, a back-aware popup
     * handles it itself; otherwise popup modes close the popup and full-screen mode calls
     * onThemeChanged, which also hides the popup. With no popup, the base handling runs.
     */
    override fun backPressed() {
        if (isShowingAdLoaderView()) return

        val pv = getContainer()
        if (pv.isVisible && pv.childCount != 0) {
            if (pv.getChildAt(0) is IAMBackHandleView) {
                val iamBackHandleView: IAMBackHandleView = pv.getChildAt(0) as IAMBackHandleView
                iamBackHandleView.onBackPressed()
                return
            } else if (isNonSinglePlayer()) {
                hidePopup(true)
                return
            } else {
                onThemeChanged()
                return
            }
        }
        super.backPressed()
    }

    override fun adLoaderView(): ViewGroup = binding.adLoaderViewRoot

    override fun rewardAdStateChanged(isLoaded: Boolean) {}

    companion object {

        // Extras request
        const val EXTRA_REQUEST_CODE: String = "request_code"
        /**
         * These values are what requestCode is compared against; 101 is also the default.
         */
        const val REQ_SINGLE_PLAYER: Int = 101
        const val REQ_MULTI_PLAYER: Int = 103

        // Atualização da variante pelo dashboard
        const val REQ_DASHBOARD: Int = 104

        // Modos online (via PlayWithFriends)
        const val REQ_PLAY_FRIENDS_CREATE: Int = 9015
        const val REQ_PLAY_FRIENDS_JOIN: Int = 9016

        // Modo online (jogo rápido)
        const val REQ_QUICK_GAME: Int = 9017

        // Single / Double player
        const val PLAYER_TYPE_SINGLE: Int = 1
        const val PLAYER_TYPE_DOUBLE: Int = 2

        // Play With Friends (Create e Join)
        const val PLAYER_TYPE_PWF: Int = 4

        // Quick Game
        const val PLAYER_TYPE_ONLINE: Int = 5

        /**
         * Builds the parameters from the category, the item fields and the passed activity's
         * selectedVariant, then logs them under the event name.
         */
        @JvmStatic
        fun trackEvent(
            context: DifficultySelectionActivity,
            event: String,
            cat: String,
            itemId: String,
            itemName: String
        ) {
            val params = AnalyticsEvents.buildCategoryOnlineParams(cat, itemId, itemName, context.selectedVariant, 48)
            AppAnalytics.INSTANCE.logEventWithParams(event, params, "")
        }
    }
}
