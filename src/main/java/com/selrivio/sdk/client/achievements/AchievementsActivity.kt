/*
 * Shows Play Games achievements in a Compose screen. onCreate builds a sender over this activity's
 * achievements client and loads from it once. The result drives AchievementsContent through a
 * state value that is null while loading, empty on failure, and otherwise maps ids to states. The
 * back button finishes the activity.
 */
package com.selrivio.sdk.client.achievements

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.google.android.gms.games.PlayGames
import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.ui.component.animation.bouncyClickable
import com.selrivio.inappmarket.ui.theme.ComposeThemeHelper
import com.selrivio.inappmarket.ui.theme.SelriVioTheme
import com.selrivio.sdk.client.GGPlayAchievement
import com.selrivio.sdk.client.PlayGamesAchievementSender
import com.selrivio.sdk.utils.SDKLoggingHelper

/**
 * The player's Play Games achievements: each one the game has sent, unlocked or with its steps.
 */
class AchievementsActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The client is bound to this activity, so loading uses the activity's Play Games session.
        val sender = PlayGamesAchievementSender(PlayGames.getAchievementsClient(this))
        setContent {
            SelriVioTheme {
                // null means still loading; remember keeps the loaded map across recompositions.
                var achievements by remember { mutableStateOf<Map<String, GGPlayAchievement>?>(null) }
                // A Unit key runs the load once while this composition stays; leaving the screen
                // cancels it.
                LaunchedEffect(Unit) {
                    // Any exception becomes an empty map, so the screen shows its empty text
                    // instead of staying blank.
                    achievements = try {
                        sender.load()
                    } catch (e: Exception) {
                        SDKLoggingHelper.logException("AchievementsActivity", e)
                        emptyMap()
                    }
                }
                AchievementsContent(achievements, onBack = { finish() })
            }
        }
    }
}

/**
 * Draws a header with a back button, then nothing while loading (null), the empty text when there
 * are no achievements, or one row per achievement.
 */
@Composable
internal fun AchievementsContent(achievements: Map<String, GGPlayAchievement>?, onBack: () -> Unit) {
    val dim = SelriVioTheme.dimension
    // Uses colour 1 whenever the optional colour is missing, so the title and ids always get a
    // colour.
    val primary = ComposeThemeHelper.optionalColor(57) ?: ComposeThemeHelper.color(1)
    val secondary = ComposeThemeHelper.color(1)
    Column(Modifier.fillMaxSize()) {
        Row(
            Modifier.fillMaxWidth().padding(start = dim.padding_12, top = dim.top_safe_area, end = dim.padding_12, bottom = dim.padding_10),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(ComposeThemeHelper.painter(7), null, Modifier.size(dim.back_button_size).bouncyClickable(onClick = onBack))
            Spacer(Modifier.width(dim.padding_10))
            Text(stringResource(R.string.achievements_title), style = SelriVioTheme.typography.mSemiBoldText, color = primary)
        }
        when {
            // While loading, only the header is shown.
            achievements == null -> {}
            achievements.isEmpty() -> Text(
                stringResource(R.string.achievements_empty),
                Modifier.padding(dim.padding_16),
                style = SelriVioTheme.typography.sRegularText,
                color = secondary,
            )
            else -> LazyColumn(Modifier.fillMaxWidth()) {
                // Rows are keyed by achievement id, so each row keeps its identity when the map is
                // reloaded.
                items(achievements.entries.toList(), key = { it.key }) { (id, a) ->
                    Row(Modifier.fillMaxWidth().padding(horizontal = dim.padding_16, vertical = dim.padding_8)) {
                        Text(id, Modifier.weight(1f), style = SelriVioTheme.typography.sSemiBoldText, color = primary)
                        Text(
                            when {
                                a.unlocked -> stringResource(R.string.achievement_unlocked)
                                a.incremental -> stringResource(R.string.achievement_steps, a.currentSteps, a.totalSteps)
                                else -> stringResource(R.string.achievement_locked)
                            },
                            style = SelriVioTheme.typography.xsRegularText,
                            color = secondary,
                        )
                    }
                }
            }
        }
    }
}
