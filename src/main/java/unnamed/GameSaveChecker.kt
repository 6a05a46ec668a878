package unnamed

import com.selrivio.checkers.model.GameData
import com.selrivio.checkers.model.GameVariant
import com.selrivio.checkers.model.PausedGame
import com.google.gson.Gson

/** Reads the paused games of DatabaseProvider's paused_game table. */
object GameSaveChecker {

    /** True when a game is paused under [gameId] (see PausedGame.gameId). */
    @JvmStatic
    fun hasPausedGame(gameId: String): Boolean =
        DatabaseProvider.get().readableDatabase
            .rawQuery("SELECT id FROM paused_game WHERE id = ?", arrayOf(gameId))
            .use { it.moveToFirst() }

    /** The game paused under [gameId], or null when there is none. */
    @JvmStatic
    fun load(gameId: String): PausedGame? =
        DatabaseProvider.get().readableDatabase
            .rawQuery(
                "SELECT game_variant, game_mode, game_data, saved_time FROM paused_game WHERE id = ?",
                arrayOf(gameId)
            ).use { cursor ->
                if (!cursor.moveToFirst()) return null
                val variant = GameVariant.valueOf(cursor.getInt(0)) ?: return null
                PausedGame(
                    gameId,
                    variant,
                    cursor.getInt(1),
                    Gson().fromJson(cursor.getString(2), GameData::class.java),
                    cursor.getLong(3)
                )
            }
}
