/*
 * Lazily creates one SQLiteOpenHelper for the whole process; callers take the helper from get and
 * open databases from it.
 */
package unnamed

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The app's own SQLite database. It holds the paused games (one row per mode, variant and
 * difficulty, keyed by PausedGame.gameId). The application opens it at start.
 */
object DatabaseProvider {
    private const val DATABASE_NAME = "checkers.db"
    private const val DATABASE_VERSION = 1

    private var helper: SQLiteOpenHelper? = null

    private class Helper(context: Context) : SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {
        /**
         * Runs only when the database file does not yet exist; the id primary key keeps one saved
         * game per id, and saved_time is stored as an integer.
         */
        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL(
                "CREATE TABLE paused_game (id TEXT PRIMARY KEY NOT NULL, game_variant INTEGER NOT NULL, " +
                    "game_mode INTEGER NOT NULL, game_data TEXT NOT NULL, saved_time INTEGER NOT NULL)"
            )
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    }

    @JvmStatic
    @Synchronized
    fun initialize() {
        // The helper is built on the first call only, and building it needs ContextInitializer to
        // be set.
        if (helper == null) helper = Helper(ContextInitializer.getAppContext())
    }

    @JvmStatic
    fun get(): SQLiteOpenHelper {
        initialize()
        return helper!!
    }
}
