/*
 * Reads paused games back from the paused_game table. Each call opens its own cursor on
 * DatabaseProvider's readable database and closes it through use. Rows are addressed two ways: by
 * the string id column in hasPausedGame and load, and by SQLite's rowid in savedGames and
 * savedGame. Stored game_data is JSON that Gson turns into GameData. A stored variant number that
 * GameVariant.valueOf does not know makes the row count as absent.
 */
package unnamed

import com.selrivio.checkers.model.GameData
import com.selrivio.checkers.model.GameVariant
import com.selrivio.checkers.model.PausedGame
import com.selrivio.checkers.model.SavedGame
import com.google.gson.Gson

/** Reads the paused games of DatabaseProvider's paused_game table (the saved games list shows them). */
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
                // The return null inside use leaves load itself, and use still closes the cursor
                // on the way out.
                val variant = GameVariant.valueOf(cursor.getInt(0)) ?: return null
                PausedGame(
                    gameId,
                    variant,
                    cursor.getInt(1),
                    Gson().fromJson(cursor.getString(2), GameData::class.java),
                    cursor.getLong(3)
                )
            }

    /** Every paused game, the last saved first; a saved game's id is its row id. */
    @JvmStatic
    fun savedGames(): List<SavedGame> = querySaved(null)

    /** The paused game with row id [id], or null when there is none. */
    @JvmStatic
    fun savedGame(id: Int): SavedGame? = querySaved(id).firstOrNull()

    /**
     * A null id lists every row; otherwise the same query is narrowed to one rowid. For example, 7
     * adds " WHERE rowid = ?" with the argument "7".
     */
    private fun querySaved(id: Int?): List<SavedGame> {
        val where = if (id == null) "" else " WHERE rowid = ?"
        val args = if (id == null) null else arrayOf(id.toString())
        return DatabaseProvider.get().readableDatabase
            .rawQuery("SELECT rowid, game_variant, game_mode, game_data, saved_time FROM paused_game$where ORDER BY saved_time DESC", args)
            .use { cursor ->
                val games = ArrayList<SavedGame>()
                while (cursor.moveToNext()) {
                    // A row with an unknown variant is skipped rather than ending the list.
                    val variant = GameVariant.valueOf(cursor.getInt(1)) ?: continue
                    val data = Gson().fromJson(cursor.getString(3), GameData::class.java)
                    // Mode 1 titles carry the saved difficulty: the variant name, a dash, then the
                    // level name. Other modes show the variant name only.
                    val title = if (cursor.getInt(2) == 1) {
                        variant.displayName() + " - " + data.difficultyLevel.displayName()
                    } else {
                        variant.displayName()
                    }
                    games.add(SavedGame(cursor.getInt(0), title, variant, cursor.getInt(2), data, cursor.getLong(4)))
                }
                games
            }
    }
}
