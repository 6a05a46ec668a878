/*
 * Builds the rules screen. onCreate themes the header and adds one clickable text tab to
 * variantTabs for each parent variant, tagging each tab with the variant's key. It then opens a
 * variant through showVariant, and every later tab click goes through the same method. showVariant
 * records selectedVariant, fills the title, the rules text and the board preview, and repaints
 * every tab by comparing the tab's tag with the variant key. The tabs must already exist before
 * showVariant first runs, because it finds the selected tab by walking variantTabs' children.
 */
package com.selrivio.checkers.view.activity

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.selrivio.checkers.model.GameVariant
import unnamed.FontManager
import unnamed.RulesBinding
import unnamed.Theme

/**
 * The rules of every variant: a tab per variant (the forced-capture-off variants share their
 * parent's rules), its starting position drawn by RulesBoardPreviewView and its rules text.
 * Opened from the dashboard's rules button.
 */
class RulesActivity : BaseActivity() {

    lateinit var binding: RulesBinding

    /**
     * The initial value is replaced in onCreate, so the colours follow the theme that is current
     * when the screen is created. showVariant reads this field for the tab backgrounds.
     */
    private var theme: Theme = Theme.current()

    /**
     * The default holds only until onCreate calls showVariant, and showVariant is the only writer
     * after that.
     */
    var selectedVariant: GameVariant = GameVariant.AMERICAN_CHECKERS
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RulesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        theme = Theme.current()
        binding.root.background = resources.getDrawable(theme.backgroundDrawable())
        binding.titleText.setTextColor(resources.getColor(theme.titleColor()))
        binding.backButton.setColorFilter(resources.getColor(theme.titleColor()))
        binding.rulesTitle.setTextColor(resources.getColor(theme.primaryTextColor()))
        binding.rulesText.setTextColor(resources.getColor(theme.primaryTextColor()))
        FontManager.applyFont(binding.titleText, this)
        FontManager.applyFont(binding.rulesTitle, this)
        binding.backButton.setOnClickListener { finish() }

        for (variant in GameVariant.parentGameVariants()) {
            val tab = TextView(this)
            tab.text = variant.formattedShortName()
            // The tag is the only way showVariant recognises this tab, so two variants sharing a
            // key would both be drawn as selected.
            tab.tag = variant.key
            tab.gravity = Gravity.CENTER
            tab.setPadding(24, 12, 24, 12)
            tab.setTextColor(resources.getColor(theme.itemTextColor()))
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.marginEnd = 12
            tab.setOnClickListener { showVariant(variant) }
            binding.variantTabs.addView(tab, params)
        }
        // The selected variant's rules open first (its parent's, when forced capture is off).
        val selected = GameVariant.selectedGameVariant
        showVariant(selected.parentVariant() ?: selected)
    }

    /** Shows the rules and the starting position of [variant] and centres its tab. */
    fun showVariant(variant: GameVariant) {
        selectedVariant = variant
        binding.rulesTitle.text = variant.displayName()
        binding.rulesText.text = variant.rules()
        binding.boardPreview.setVariant(variant)
        for (i in 0 until binding.variantTabs.childCount) {
            val tab = binding.variantTabs.getChildAt(i)
            // Kotlin's == calls equals, so a tag that equals the key by value matches even if it
            // is a different object.
            val isSelected = tab.tag == variant.key
            tab.background = resources.getDrawable(if (isSelected) theme.selectedItemBackground() else theme.itemBackground())
            if (isSelected) {
                // Centred in the scroller once laid out; a negative offset is clamped to 0.
                tab.post {
                    // Example: with tab.left 500, a scroller width of 400 and a tab width of 100,
                    // offset = 500 − 150 = 350. The visible span 350..750 then has the tab's
                    // 500..600 in its middle. The first tab, at left 0, gives −150, which becomes
                    // 0.
                    val offset = tab.left - (binding.scrollView.width - tab.width) / 2
                    binding.scrollView.smoothScrollTo(maxOf(offset, 0), 0)
                }
            }
        }
    }

    /**
     * Left empty, so this screen does nothing when the reward-ad state changes.
     */
    override fun rewardAdStateChanged(isLoaded: Boolean) {}
}
