/*
 * Lists the saved games and sends each one to be resumed or replayed. onResume rebuilds the whole
 * list through showSavedGames. That method clears gameList, shows or hides the empty message, and
 * inflates one item_saved_game row per game with its title, mode, relative saved time and two
 * themed buttons. Each button's listener captures its own game. Resume sets the global variant,
 * plus the level for a single-player game, then starts the game screen with the resume flag.
 * Replay passes only the game id to SavedGameReviewActivity, which loads the game itself.
 */
package com.selrivio.checkers.view.activity

import android.content.Intent
import android.os.Bundle
import android.text.format.DateUtils
import android.view.View
import android.widget.TextView
import com.selrivio.checkers.R
import com.selrivio.checkers.model.GameVariant
import com.selrivio.checkers.model.SavedGame
import unnamed.FontManager
import unnamed.GameSaveChecker
import unnamed.SavedGamesBinding
import unnamed.StringHelpers
import unnamed.Theme

/**
 * The saved games: every game left with "Save game" (the paused_game rows), the last saved first.
 * A game can be resumed where it was left, or replayed move by move in SavedGameReviewActivity.
 * Opened from the dashboard and the SDK's profile screen.
 */
class SavedGamesActivity : BaseActivity() {

    lateinit var binding: SavedGamesBinding

    /**
     * Replaced on every showSavedGames call, in the order GameSaveChecker returns.
     */
    var savedGames: List<SavedGame> = emptyList()
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SavedGamesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val theme = Theme.current()
        binding.root.background = resources.getDrawable(theme.backgroundDrawable())
        binding.titleText.setTextColor(resources.getColor(theme.titleColor()))
        binding.backButton.setColorFilter(resources.getColor(theme.titleColor()))
        binding.tvNoSavedGames.setTextColor(resources.getColor(theme.primaryTextColor()))
        FontManager.applyFont(binding.titleText, this)
        binding.backButton.setOnClickListener { finish() }
    }

    override fun onResume() {
        super.onResume()
        // Read again on every return: a resumed game is saved again or removed when it ends.
        showSavedGames()
    }

    fun showSavedGames() {
        savedGames = GameSaveChecker.savedGames()
        val theme = Theme.current()
        // Without clearing, every return to the screen would append the rows a second time.
        binding.gameList.removeAllViews()
        binding.tvNoSavedGames.visibility = if (savedGames.isEmpty()) View.VISIBLE else View.GONE
        for (game in savedGames) {
            val row = layoutInflater.inflate(R.layout.item_saved_game, binding.gameList, false)
            row.background = resources.getDrawable(theme.itemBackground())
            // The non-null assertions require item_saved_game to contain these ids; a missing id
            // throws here.
            val title = row.findViewById<TextView>(R.id.savedGameTitle)!!
            val details = row.findViewById<TextView>(R.id.savedGameDetails)!!
            title.text = game.gameTitle
            title.setTextColor(resources.getColor(theme.itemTextColor()))
            // Only gameMode 1 reads as single player; every other value is labelled as two
            // players.
            val mode = getString(if (game.gameMode == 1) R.string.saved_game_mode_single else R.string.saved_game_mode_two_players)
            details.text = getString(R.string.saved_game_details, mode,
                DateUtils.getRelativeTimeSpanString(game.savedTime, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS))
            details.setTextColor(resources.getColor(theme.itemTextColor()))
            for (id in intArrayOf(R.id.savedGameResume, R.id.savedGameReplay)) {
                val button = row.findViewById<TextView>(id)!!
                button.background = StringHelpers.getDrawableFor(theme, resources)
                button.setTextColor(resources.getColor(theme.ctaTextColor()))
            }
            row.findViewById<View>(R.id.savedGameResume)!!.setOnClickListener { resumeGame(game) }
            row.findViewById<View>(R.id.savedGameReplay)!!.setOnClickListener { replayGame(game) }
            binding.gameList.addView(row)
        }
    }

    /**
     * The game screens resume the paused game of the selected variant (and level): both are set
     * to the saved game's before the screen opens.
     */
    fun resumeGame(game: SavedGame) {
        GameVariant.setSelectedGameVariant(game.gameVariant)
        val screen = if (game.gameMode == 1) {
            // The level is set only for single-player games; the two-player screen uses just the
            // variant.
            game.gameVariant.setDifficultyLevel(game.gameData.difficultyLevel)
            SinglePlayerGamePlayActivity::class.java
        } else {
            MultiPlayerActivity::class.java
        }
        // The resume flag travels under this literal key rather than a shared constant.
        startActivity(Intent(this, screen).putExtra("extra_resume", true))
    }

    fun replayGame(game: SavedGame) {
        // Only the id is passed. The review screen looks the game up again and closes if it is
        // gone by then.
        startActivity(Intent(this, SavedGameReviewActivity::class.java).putExtra(SavedGameReviewActivity.EXTRA_SAVED_GAME_ID, game.gameId))
    }

    override fun rewardAdStateChanged(isLoaded: Boolean) {}
}
