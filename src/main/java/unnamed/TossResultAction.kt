/*
 * Shows or dismisses the toss-result popup on the multiplayer screen, with mode picking the step.
 * A nonzero mode marks the activity active, then inflates the popup and fills it from whichever
 * player moves first. It then shows the popup and schedules mode 0 after 1500 ms. Mode 0 is also
 * the back action, and it closes the popup and resumes the game.
 */
package unnamed

import android.graphics.Typeface
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.selrivio.checkers.model.Player
import com.selrivio.checkers.model.SoundType
import com.selrivio.checkers.view.activity.MultiPlayerActivity
import com.selrivio.inappmarket.R

public class TossResultAction(val activity: MultiPlayerActivity, val mode: Int) : () -> Unit {
    override fun invoke() {
        val b = activity
        when (mode) {
            0 -> {
            // A finished or destroyed activity is skipped. Clearing isActive first turns the later
            // of the back press and the delayed call into a no-op.
            if (!b.isFinishing && !b.isDestroyed && b.isActive) {
                b.isActive = false
                b.hidePopup()
                b.resumeGame()
            }
        }

            else -> {
            // Set before the popup appears, so that a mode-0 call made through the popup's back
            // action or timer can close it.
            b.isActive = true
            val itemBinding =
                GameOverBinding.inflate(b.layoutInflater, b.binding.popupContainer)
            val theme = Theme.current()
            (itemBinding.title as TextView).setTextColor(b.resources.getColor(theme.textColor()))
            // Load the bold font once and cache it.
            var typeface = FontManager.boldTypeface
            // A font that cannot be found falls back to the platform bold typeface. That fallback
            // is cached as well, so the lookup is not repeated.
            if (typeface == null) {
                typeface = ResourcesCompat.getFont(b.applicationContext, R.font.selrivio_font_bold)
                    ?: Typeface.DEFAULT_BOLD
                FontManager.boldTypeface = typeface
            }
            (itemBinding.title as TextView).typeface = typeface
            // Board must be non-null here. PLAYER_ONE selects the player-one text and the
            // thumbs-up icon, and any other value selects the player-two text and the broken-heart
            // icon.
            if (b.board!!.firstPlayer == Player.PLAYER_ONE) {
                SoundPlayer.play(SoundType.WIN_GAME)
                (itemBinding.title as TextView).text =
                    b.resources.getString(com.selrivio.checkers.R.string.Player_one_toss)
                (itemBinding.icon as ImageView).setImageDrawable(
                    b.resources.getDrawable(
                        com.selrivio.checkers.R.drawable.thumbs_up
                    )
                )
            } else {
                SoundPlayer.play(SoundType.WIN_GAME)
                (itemBinding.title as TextView).text =
                    b.resources.getString(com.selrivio.checkers.R.string.Player_two_toss)
                (itemBinding.icon as ImageView).setImageDrawable(
                    b.resources.getDrawable(
                        com.selrivio.checkers.R.drawable.broken_heart
                    )
                )
            }
            val layout = b.binding.popupContainer
            val root = itemBinding.root as ConstraintLayout
            // The back press and the 1500 ms timer each build a fresh mode-0 action, and only the
            // first of them to run finds isActive set.
            PopupAnimator.showPopup(b, layout, root, onBackPressed = TossResultAction(b, 0))
            (itemBinding.root as ConstraintLayout).postDelayed({ TossResultAction(b, 0)() }, 1500L)
        }
        }
    }
}
