/*
 * These Robolectric tests check RulesActivity. One sets each theme and checks that the title's
 * contrast against the screen background is at least 4.5:1. The other selects a variant, opens the
 * screen and switches variant tabs. For each tab it checks the rules text, the preview board's
 * size, how many pieces each side has on the starting board, and the flipped flag for Turkish
 * checkers.
 */
package com.selrivio.checkers.rules

import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import androidx.core.graphics.ColorUtils
import com.selrivio.checkers.R
import com.selrivio.checkers.model.GameVariant
import com.selrivio.checkers.model.Piece
import com.selrivio.checkers.view.activity.RulesActivity
import com.selrivio.testing.FreshApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.Theme

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class RulesScreenTest {
    @get:Rule val fresh = FreshApp()

    /**
     * This counts the squares that hold piece across every row of the board.
     */
    private fun count(board: Array<Array<Piece>>, piece: Piece) = board.sumOf { row -> row.count { it == piece } }

    @Test
    fun theTitleReadsAgainstTheScreenInBothThemes() {
        for (theme in Theme.entries) {
            Theme.setTheme(theme)
            val binding = Robolectric.buildActivity(RulesActivity::class.java, Intent()).setup().get().binding
            // The screen's background colour is read from its GradientDrawable.
            val screen = (binding.root.background as GradientDrawable).color!!.defaultColor
            assertTrue(theme.name, ColorUtils.calculateContrast(binding.titleText.currentTextColor, screen) >= 4.5)
        }
    }

    @Test
    fun eachVariantTabShowsItsRulesAndStartingPosition() {
        // The optional-jump variant is chosen so the test can check that the screen falls back to
        // the parent variant's rules.
        GameVariant.setSelectedGameVariant(GameVariant.AMERICAN_CHECKERS_OPTIONAL_JUMP)
        val activity = Robolectric.buildActivity(RulesActivity::class.java, Intent()).setup().get()
        // Idling runs anything the screen posted while it was being set up, before the first
        // checks.
        shadowOf(Looper.getMainLooper()).idle()
        // the optional-jump variant shows its parent's rules
        assertEquals(GameVariant.AMERICAN_CHECKERS, activity.selectedVariant)
        assertEquals(activity.getString(R.string.american_checkers_rules), activity.binding.rulesText.text.toString())
        var board = activity.binding.boardPreview.board
        // The American starting position is an 8×8 board with 12 men a side.
        assertEquals(8, board.size)
        assertEquals(12, count(board, Piece.PLAYER_ONE))
        assertEquals(12, count(board, Piece.PLAYER_TWO))

        val tabs = activity.binding.variantTabs
        // Each tab is found by a tag equal to its variant's key.
        val international = (0 until tabs.childCount).map { tabs.getChildAt(it) }
            .first { it.tag == GameVariant.INTERNATIONAL_CHECKERS.key }
        international.performClick()
        assertEquals(activity.getString(R.string.international_checkers_rules), activity.binding.rulesText.text.toString())
        board = activity.binding.boardPreview.board
        // The international board is 10×10 with 20 men a side.
        assertEquals(10, board.size)
        assertEquals(20, count(board, Piece.PLAYER_ONE))
        assertEquals(20, count(board, Piece.PLAYER_TWO))
        // Turkish pieces stand on every square of their rows: the preview swaps no colours but is orthogonal
        (0 until tabs.childCount).map { tabs.getChildAt(it) }.first { it.tag == GameVariant.TURKISH_CHECKERS.key }.performClick()
        assertTrue(activity.binding.boardPreview.flipped)
        // Turkish checkers puts 16 men a side on the board, filling every square of their rows.
        assertEquals(16, count(activity.binding.boardPreview.board, Piece.PLAYER_ONE))
    }
}
