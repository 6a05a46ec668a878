/*
 * Shows offline statistics that are read in onResume on the shared thread pool. For each parent
 * variant, the background task collects one win/draw/loss triple per level into a map and posts
 * the map back to the UI thread. showStats sums every triple for the donut, the win rate and the
 * totals, rebuilds the variant tabs from the map's keys, and hands off to showVariant. showVariant
 * repaints the tabs and fills the bar chart, the levels-won bar and the two-player count from
 * results, so before the first load it only repaints. selectedVariant is set once in onCreate and
 * kept across reloads.
 */
package com.selrivio.checkers.view.activity

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.selrivio.checkers.R
import com.selrivio.checkers.model.GameVariant
import com.selrivio.checkers.model.Level
import com.selrivio.sdk.utils.CustomThreadPoolExecutor
import unnamed.BarData
import unnamed.FontManager
import unnamed.SliceData
import unnamed.StatsBinding
import unnamed.Theme

/**
 * The offline statistics: the games against the computer won, drawn and lost over every variant
 * and level (donut and win rate), and for one variant at a time its results level by level (bar
 * chart), the levels won and its two-player games. The counts are the ones the game screens keep
 * per variant and level; they are read off the main thread while the dots show.
 * Opened from the dashboard and the SDK's profile ("extra_stats_source" tells which).
 */
class StatsActivity : BaseActivity() {

    lateinit var binding: StatsBinding

    /**
     * Refreshed in onCreate; showStats and showVariant read it for the tab colours.
     */
    private var theme: Theme = Theme.current()

    /** Wins, draws and losses per level, for every variant. */
    var results: Map<GameVariant, List<IntArray>> = emptyMap()
        private set

    var selectedVariant: GameVariant = GameVariant.AMERICAN_CHECKERS
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = StatsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        theme = Theme.current()
        binding.root.background = resources.getDrawable(theme.backgroundDrawable())
        binding.titleText.setTextColor(resources.getColor(theme.titleColor()))
        binding.backButton.setColorFilter(resources.getColor(theme.titleColor()))
        FontManager.applyFont(binding.titleText, this)
        val computerTitle = binding.root.requireViewById<TextView>(R.id.statsComputerTitle)
        for (text in listOf(computerTitle, binding.winRateText, binding.totalsText, binding.variantTitle, binding.twoPlayerText)) {
            text.setTextColor(resources.getColor(theme.primaryTextColor()))
        }
        binding.levelChart.setLabelColor(resources.getColor(theme.primaryTextColor()))
        binding.donutChart.setCenterTitleColor(resources.getColor(theme.primaryTextColor()))
        binding.donutChart.setCenterSubtitleColor(resources.getColor(theme.secondaryTextColor()))
        binding.backButton.setOnClickListener { finish() }
        val selected = GameVariant.selectedGameVariant
        // A variant without forced capture maps to its parent, since only parent variants get tabs
        // and entries in results.
        selectedVariant = selected.parentVariant() ?: selected
    }

    override fun onResume() {
        super.onResume()
        // Read again on every return, so games played meanwhile are counted.
        binding.loading.visibility = View.VISIBLE
        // The content stays hidden until showStats swaps it back with the loading view.
        binding.content.visibility = View.GONE
        CustomThreadPoolExecutor.threadPoolExecutor.execute {
            // associateWith keeps the iteration order of the source list, so the tabs follow
            // parentGameVariants.
            val counts = GameVariant.parentGameVariants().associateWith { variant ->
                Level.levels().map { level ->
                    intArrayOf(
                        variant.singlePlayerWinCount(level),
                        variant.singlePlayerDrawCount(level),
                        variant.singlePlayerLoseCount(level)
                    )
                }
            }
            // The counts are gathered off the main thread, but the views may only be touched on
            // it.
            runOnUiThread { showStats(counts) }
        }
    }

    fun showStats(counts: Map<GameVariant, List<IntArray>>) {
        // The background read can finish after the screen is closing; its result is then dropped.
        if (isFinishing || isDestroyed) return
        results = counts
        binding.loading.visibility = View.GONE
        binding.content.visibility = View.VISIBLE

        // Example: two variants with triples [2,0,1],[1,1,0] and [0,0,3] give won 3, drawn 1 and
        // lost 4, so the total is 8.
        val won = counts.values.sumOf { levels -> levels.sumOf { it[0] } }
        val drawn = counts.values.sumOf { levels -> levels.sumOf { it[1] } }
        val lost = counts.values.sumOf { levels -> levels.sumOf { it[2] } }
        val total = won + drawn + lost
        binding.donutChart.setCenterTitle(total.toString())
        binding.donutChart.setCenterSubtitle(getString(R.string.stats_games))
        binding.donutChart.setSlices(listOf(
            SliceData(getString(R.string.win_short), won, binding.levelChart.winColor),
            SliceData(getString(R.string.draw_short), drawn, binding.levelChart.drawColor),
            SliceData(getString(R.string.lose_short), lost, binding.levelChart.lossColor)
        ))
        // With no games the rate is 0 instead of a division by zero.
        val winPercent = if (total > 0) won * 100 / total else 0
        binding.winRate.setProgress(winPercent)
        binding.winRateText.text = getString(R.string.stats_win_rate, winPercent)
        binding.totalsText.text = getString(R.string.stats_totals, won, drawn, lost)

        // Cleared first because showStats runs again on every resume.
        binding.variantTabs.removeAllViews()
        for (variant in counts.keys) {
            val tab = TextView(this)
            tab.text = variant.formattedShortName()
            tab.tag = variant.key
            tab.gravity = Gravity.CENTER
            tab.setPadding(24, 12, 24, 12)
            tab.setTextColor(resources.getColor(theme.itemTextColor()))
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.marginEnd = 12
            tab.setOnClickListener { showVariant(variant) }
            binding.variantTabs.addView(tab, params)
        }
        // This is the variant from onCreate, or the last one tapped before the reload.
        showVariant(selectedVariant)
    }

    /** The results of [variant] level by level, the levels it has won and its two-player games. */
    fun showVariant(variant: GameVariant) {
        selectedVariant = variant
        for (i in 0 until binding.variantTabs.childCount) {
            val tab = binding.variantTabs.getChildAt(i)
            tab.background = resources.getDrawable(
                if (tab.tag == variant.key) theme.selectedItemBackground() else theme.itemBackground()
            )
        }
        // The tabs are repainted even when there is no entry yet. In that case the charts keep
        // whatever they showed before.
        val levels = results[variant] ?: return
        binding.variantTitle.text = variant.displayName()
        binding.levelChart.setBars(levels.mapIndexed { index, counts ->
            BarData((index + 1).toString(), counts[0], counts[1], counts[2])
        })
        // Counts levels with at least one win. For [2,0,1], [0,1,3], [1,0,0] that is 2 of 3.
        val levelsWon = levels.count { it[0] > 0 }
        binding.levelsWon.max = levels.size
        binding.levelsWon.progress = levelsWon
        binding.levelsWon.setText(getString(R.string.stats_levels_won, levelsWon, levels.size))
        // Read on the main thread at display time, so this value is not part of the background
        // snapshot.
        binding.twoPlayerText.text = getString(R.string.stats_two_player_games, variant.localMultiPlayerPlayCount)
    }

    override fun rewardAdStateChanged(isLoaded: Boolean) {}
}
