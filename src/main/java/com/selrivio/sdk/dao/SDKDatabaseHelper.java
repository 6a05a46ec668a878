/*
 * Keeps the SDK's one SQLite database, "sdkdb", at schema version 28. The first getInstance call
 * builds the helper lazily from the app context that SelriVioSDK holds, and later calls return the
 * same object. The first time the database is opened, onCreate builds the whole current schema in
 * one pass. When the stored version is older, onUpgrade runs a chain of version-guarded blocks in
 * source order, so one call brings any older file up to the current schema. Some upgrade blocks
 * recreate a table with all of its current columns. The ALTER statements for those columns are
 * guarded so they skip those older versions.
 */
package com.selrivio.sdk.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selrivio.SelriVioSDK;
import com.selrivio.sdk.entity.Client;

public class SDKDatabaseHelper extends SQLiteOpenHelper
{
    /**
     * The file name passed to SQLiteOpenHelper, so every caller of this helper reads and writes
     * the same on-disk database.
     */
    public static final String DATABASE_NAME = "sdkdb";
    /**
     * Written once under the class lock in getInstance and read without the lock. Volatile makes
     * the non-null reference visible across threads.
     */
    private static volatile SDKDatabaseHelper instance = null;

    /**
     * SQLiteOpenHelper compares this with the version stored in the file and calls onUpgrade when
     * the file's version is lower. Any schema change needs a higher value here, the new table
     * shape in onCreate, and a matching guarded block in onUpgrade.
     */
    private static final int DB_VERSION = 28;

    /**
     * Private so instances come only from getInstance. The null factory gives the platform's
     * default cursors.
     */
    private SDKDatabaseHelper(Context context)
    {
        super(context, DATABASE_NAME, null, DB_VERSION);
    }

    /**
     * Double-checked locking; the volatile field makes sure other threads only see a fully built
     * helper. SelriVioSDK must already hold an app context before the first call.
     */
    public static SDKDatabaseHelper getInstance()
    {
        if (instance == null)
        {
            synchronized (SDKDatabaseHelper.class)
            {
                if (instance == null)
                    instance = new SDKDatabaseHelper(SelriVioSDK.getInstance().getAppContext());
            }
        }
        return instance;
    }

    /**
     * getInstance either stores a helper in instance or throws. So when this method returns
     * normally, it returns true. Creating the helper does not open the database file; that waits
     * for the first getWritableDatabase or getReadableDatabase call.
     */
    public static boolean initialize()
    {
        getInstance();
        return (instance != null);
    }

    /**
     * Passes straight to SQLiteOpenHelper, which opens or creates the file. On that first open it
     * runs onCreate or onUpgrade before returning the handle.
     */
    @Override
    public SQLiteDatabase getWritableDatabase()
    {
        return super.getWritableDatabase();
    }


    /**
     * Runs only on a database that has no tables yet, which is why most statements omit IF NOT
     * EXISTS. Every table here must match what onUpgrade produces for an old file, or fresh
     * installs and upgraded installs would differ in columns.
     */
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // With UNIQUE (user_id,id) ON CONFLICT REPLACE, a plain insert for an existing pair
        // deletes the old row and inserts the new one. That row therefore gets a fresh auto_id,
        // and any column the insert leaves out falls back to its default.
        db.execSQL("CREATE TABLE leader_board_data(auto_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "id VARCHAR NOT NULL, user_id VARCHAR NOT NULL, score BIGINT, rank BIGINT DEFAULT 0, " +
                "win_count INTEGER, draw_count INTEGER, lose_count INTEGER, last_sync_id BIGINT, " +
                "last_modification_time BIGINT DEFAULT 0, UNIQUE (user_id,id) ON CONFLICT REPLACE);");

        // The id column alone is unique with REPLACE, so writing the same id twice keeps only the
        // later row.
        db.execSQL("CREATE TABLE online_score_upsync(auto_id INTEGER PRIMARY KEY AUTOINCREMENT,id" +
                " BIGINT ,game_variant INTEGER, score BIGINT, week_num INTEGER, week_year INTEGER, month INTEGER, " +
                "month_year INTEGER, game_play_time INTEGER, opponent_uid VARCHAR NULL, opp_p_type INTEGER DEFAULT 0, " +
                "game_uid VARCHAR DEFAULT '', game_result_method INTEGER DEFAULT 0, game_result INTEGER, UNIQUE (id) ON CONFLICT REPLACE);");

        db.execSQL("CREATE TABLE recent_players(auto_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "uid VARCHAR NOT NULL, player_name VARCHAR NOT NULL, fcm_token TEXT NULL, " +
                "img_url VARCHAR NULL, avatar_id VARCHAR NULL, score BIGINT, play_time INTEGER, sdk_version INTEGER," +
                " player_type INTEGER, w_cnt INTEGER, d_cnt INTEGER, l_cnt INTEGER, " +
                "elo BIGINT, g_elo BIGINT, UNIQUE (uid) ON CONFLICT REPLACE);");

        // This table has no UNIQUE clause, so repeated inserts of the same match are all kept as
        // separate rows.
        db.execSQL("CREATE TABLE online_match_result(auto_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "opponent_player_id VARCHAR NOT NULL, opponent_player_uid VARCHAR, opponent_img_url VARCHAR NOT NULL, player_score INTEGER, opponent_score INTEGER," +
                " opponent_total_score BIGINT, points_won INTEGER, result INTEGER, result_method INTEGER, " +
                "game_variant INTEGER, match_time INTEGER, opp_similar INTEGER, moves_played INTEGER);");

        // The week number and year are part of the unique key, so one user and id pair holds one
        // row per week. For example, week 5 of one year and week 5 of the next are two rows.
        db.execSQL("CREATE TABLE weekly_leader_board_v2(auto_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "id VARCHAR NOT NULL, user_id VARCHAR NOT NULL, score BIGINT, rank BIGINT DEFAULT 0, " +
                "win_count INTEGER, draw_count INTEGER, lose_count INTEGER, week_num INTEGER, " +
                "year INTEGER, last_play_time BIGINT, last_modification_time BIGINT DEFAULT 0, " +
                "UNIQUE (user_id,id,week_num,year) ON CONFLICT REPLACE);");

        // Same layout as the weekly table, keyed by month_num and year instead of week_num.
        db.execSQL("CREATE TABLE monthly_leader_board_v2(auto_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "id VARCHAR NOT NULL, user_id VARCHAR NOT NULL, score BIGINT, rank BIGINT DEFAULT 0, " +
                "win_count INTEGER, draw_count INTEGER, lose_count INTEGER, month_num INTEGER, " +
                "year INTEGER, last_play_time BIGINT, last_modification_time BIGINT DEFAULT 0, " +
                "UNIQUE (user_id,id,month_num,year) ON CONFLICT REPLACE);");

        db.execSQL("CREATE TABLE elo_leader_board(auto_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "id VARCHAR NOT NULL, user_id VARCHAR NOT NULL, rank BIGINT DEFAULT 0, " +
                "elo BIGINT, h_elo BIGINT, last_sync_id BIGINT, match_count INTEGER, " +
                "last_modification_time BIGINT DEFAULT 0, UNIQUE (user_id,id) ON CONFLICT REPLACE);");

        db.execSQL("CREATE TABLE global_elo_leader_board(auto_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "id VARCHAR NOT NULL, user_id VARCHAR NOT NULL, elo BIGINT, rank BIGINT DEFAULT 0, " +
                "h_elo BIGINT, last_sync_id BIGINT, match_count INTEGER, " +
                "last_modification_time BIGINT DEFAULT 0, UNIQUE (user_id,id) ON CONFLICT REPLACE);");

        // badge_key is unique with REPLACE, so a second row with the same key replaces the first.
        // The two pending flags start at 0 when an insert omits them.
        db.execSQL("CREATE TABLE IF NOT EXISTS user_badges(" +
                "badge_auto_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "badge_id INTEGER, " +
                "badge_key TEXT, " +
                "badge_type INTEGER, " +
                "badge_state INTEGER, " +
                "badge_steps INTEGER DEFAULT 0, " +
                "unlock_time BIGINT DEFAULT 0, " +
                "last_modification_time BIGINT DEFAULT 0, " +
                "is_up_sync_pending INTEGER DEFAULT 0, " +
                "is_ach_sync_pending INTEGER DEFAULT 0, " +
                "UNIQUE (badge_key) ON CONFLICT REPLACE"
                + ");"
        );

        db.execSQL("CREATE TABLE elo_upsync_pending_entry(auto_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "id BIGINT,leaderboard_id TEXT, score BIGINT, game_play_time INTEGER, game_result INTEGER," +
                " UNIQUE (id) ON CONFLICT REPLACE);");

        // topic is the primary key with no conflict clause, so SQLite's default ABORT makes a
        // second insert of the same topic fail rather than replace it.
        db.execSQL("CREATE TABLE IF NOT EXISTS fcm_topic(" +
                "topic TEXT PRIMARY KEY, " +
                "type INTEGER NOT NULL, " +
                "state INTEGER NOT NULL, " +
                "desired INTEGER NOT NULL DEFAULT 0, " +
                "created_at BIGINT NOT NULL DEFAULT 0, " +
                "last_subscribed_at BIGINT NOT NULL DEFAULT 0, " +
                "last_unsubscribed_at BIGINT NOT NULL DEFAULT 0, " +
                "last_attempt_at BIGINT NOT NULL DEFAULT 0, " +
                "last_error TEXT" +
                ");");

        // Create social follow table
        db.execSQL("CREATE TABLE IF NOT EXISTS social_follow(" +
                "user_uid TEXT, " +
                "status INTEGER DEFAULT 0, " +
                "is_sync_pending INTEGER DEFAULT 0, " +
                "last_modification_time BIGINT DEFAULT 0, " +
                "player_name TEXT, " +
                "player_img TEXT, " +
                "avatar_id TEXT, " +
                "country_code TEXT, " +
                "is_buddy INTEGER DEFAULT 0, " +
                "UNIQUE (user_uid) ON CONFLICT REPLACE" +
                ");");

        //Create social followers cache table
        db.execSQL("CREATE TABLE IF NOT EXISTS social_followers_cache(" +
                "page_index INTEGER PRIMARY KEY, " +
                "page_json TEXT, " +
                "cached_at BIGINT DEFAULT 0" +
                ");");

        //Create social follower uid table
        db.execSQL("CREATE TABLE IF NOT EXISTS social_follower_uid(" +
                "uid TEXT PRIMARY KEY ON CONFLICT IGNORE" +
                ");");

    }

    /**
     * Each block tests only oldVersion, and blocks run top to bottom. One call therefore applies
     * every step from the stored version up to 28, and newVersion is not read. For example,
     * oldVersion 20 runs, in order: the opponent_player_uid add and backfill, the opponent_uid
     * add, social_follower_uid, avatar_id, moves_played, opp_similar, opp_p_type, and then
     * game_uid with game_result_method.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Versions 4 to 22 get the column by ALTER. At 3 or below, the next block creates the
        // table with the column already in it, because SQLite rejects adding a column that exists.
        if (oldVersion <= 22 && oldVersion > 3)
        {
            db.execSQL("ALTER TABLE online_match_result ADD COLUMN opponent_player_uid VARCHAR");
            // Called after the ALTER, so the column exists when the backfill runs against the same
            // database handle.
            com.selrivio.sdk.dao.PlayerDao.backfillOpponentUids(db);
        }

        // Creates the table with its full current column set, including opp_similar and
        // moves_played. That is why the later ALTERs for those columns require oldVersion above 3.
        if (oldVersion <= 3)
        {
            db.execSQL("CREATE TABLE online_match_result(auto_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "opponent_player_id VARCHAR NOT NULL, opponent_player_uid VARCHAR, opponent_img_url VARCHAR NOT NULL, player_score INTEGER, opponent_score INTEGER," +
                    " opponent_total_score BIGINT, points_won INTEGER, result INTEGER, result_method INTEGER, " +
                    "game_variant INTEGER, match_time INTEGER, opp_similar INTEGER, moves_played INTEGER);");
        }

        // Both elo tables are created here with rank, last_sync_id and last_modification_time
        // already present. recent_players is dropped and rebuilt, so its old rows are discarded.
        if (oldVersion <= 11)
        {
            db.execSQL("CREATE TABLE elo_leader_board(auto_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "id VARCHAR NOT NULL, user_id VARCHAR NOT NULL, rank BIGINT DEFAULT 0, " +
                    "elo BIGINT, h_elo BIGINT, last_sync_id BIGINT, match_count INTEGER, " +
                    "last_modification_time BIGINT DEFAULT 0, UNIQUE (user_id,id) ON CONFLICT REPLACE);");

            db.execSQL("CREATE TABLE global_elo_leader_board(auto_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "id VARCHAR NOT NULL, user_id VARCHAR NOT NULL, elo BIGINT, rank BIGINT DEFAULT 0, " +
                    "h_elo BIGINT, last_sync_id BIGINT, match_count INTEGER, " +
                    "last_modification_time BIGINT DEFAULT 0, UNIQUE (user_id,id) ON CONFLICT REPLACE);");

            db.execSQL("DROP TABLE IF EXISTS recent_players");
            db.execSQL("CREATE TABLE recent_players(auto_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "uid VARCHAR NOT NULL, player_name VARCHAR NOT NULL, fcm_token TEXT NULL, " +
                    "img_url VARCHAR NULL, avatar_id VARCHAR NULL, score BIGINT, play_time INTEGER, sdk_version INTEGER," +
                    " player_type INTEGER, w_cnt INTEGER, d_cnt INTEGER, l_cnt INTEGER, " +
                    "elo BIGINT, g_elo BIGINT, UNIQUE (uid) ON CONFLICT REPLACE);");
        }

        if (oldVersion <= 14)
        {
            db.execSQL("CREATE TABLE elo_upsync_pending_entry(auto_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "id BIGINT,leaderboard_id TEXT, score BIGINT, game_play_time INTEGER, game_result INTEGER," +
                    " UNIQUE (id) ON CONFLICT REPLACE);");

            // The ALTERs on leader_board_data are not guarded by a lower bound, so
            // leader_board_data must already exist for any version that reaches this block.
            db.execSQL("ALTER TABLE leader_board_data ADD COLUMN rank BIGINT DEFAULT 0");
            db.execSQL("ALTER TABLE leader_board_data ADD COLUMN last_sync_id BIGINT DEFAULT 0");
            db.execSQL("ALTER TABLE leader_board_data ADD COLUMN last_modification_time BIGINT DEFAULT 0");

            // Only versions 12 to 14 take these ALTERs. At 11 or below the tables were just
            // created with these columns, and adding them again would fail.
            if (oldVersion > 11)
            {
                db.execSQL("ALTER TABLE elo_leader_board ADD COLUMN rank BIGINT DEFAULT 0");
                db.execSQL("ALTER TABLE elo_leader_board ADD COLUMN last_sync_id BIGINT DEFAULT 0");
                db.execSQL("ALTER TABLE elo_leader_board ADD COLUMN last_modification_time BIGINT DEFAULT 0");

                db.execSQL("ALTER TABLE global_elo_leader_board ADD COLUMN rank BIGINT DEFAULT 0");
                db.execSQL("ALTER TABLE global_elo_leader_board ADD COLUMN last_sync_id BIGINT DEFAULT 0");
                db.execSQL("ALTER TABLE global_elo_leader_board ADD COLUMN last_modification_time BIGINT DEFAULT 0");
            }
        }

        // Drops and recreates the queue with all current columns, so any rows not yet sent are
        // discarded for versions 15 and below.
        if (oldVersion <= 15)
        {
            db.execSQL("DROP TABLE IF EXISTS online_score_upsync");
            db.execSQL("CREATE TABLE online_score_upsync(auto_id INTEGER PRIMARY KEY AUTOINCREMENT,id" +
                    " BIGINT ,game_variant INTEGER, score BIGINT, week_num INTEGER, week_year INTEGER, month INTEGER, " +
                    "month_year INTEGER, game_play_time INTEGER, opponent_uid VARCHAR NULL, opp_p_type INTEGER DEFAULT 0, " +
                    "game_uid VARCHAR DEFAULT '', game_result_method INTEGER DEFAULT 0, game_result INTEGER, UNIQUE (id) ON CONFLICT REPLACE);");
        }

        // Versions 16 to 23 lack this column. Versions 15 and below already got it from the
        // rebuild above.
        if (oldVersion > 15 && oldVersion <= 23)
        {
            db.execSQL("ALTER TABLE online_score_upsync ADD COLUMN opponent_uid VARCHAR NULL");
        }

        // Runs for versions up to 16. The new table is created first, so each copy below has a
        // target.
        if (oldVersion <= 16)
        {
            String v2TableName = "unlocked_badges_v2";
            String oldTableName = "table_unlocked_badges";
            String newTableName = "user_badges";
            db.execSQL("CREATE TABLE IF NOT EXISTS " + newTableName + "(" +
                    "badge_auto_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "badge_id INTEGER, " +
                    "badge_key TEXT, " +
                    "badge_type INTEGER, " +
                    "badge_state INTEGER, " +
                    "badge_steps INTEGER DEFAULT 0, " +
                    "unlock_time BIGINT DEFAULT 0, " +
                    "last_modification_time BIGINT DEFAULT 0, " +
                    "is_up_sync_pending INTEGER DEFAULT 0, " +
                    "is_ach_sync_pending INTEGER DEFAULT 0, " +
                    "UNIQUE (badge_key) ON CONFLICT REPLACE"
                    + ");"
            );

            // Sixteen Bead skips the badge migration when upgrading from version 16.
            if (SelriVioSDK.getInstance().getClient() != Client.SIXTEEN_BEAD || oldVersion < 16)
            {

                // Covers versions 15 and 16, copying the pending up-sync flag as stored. CASE maps
                // is_revealed 1 to state 3 and anything else, NULL included, to 2. Every copied
                // row gets is_ach_sync_pending 1. Rows that repeat a badge_key collapse under
                // REPLACE, and the later row wins. The DROP has no IF EXISTS, so the source table
                // must exist for the upgrade to finish.
                if (oldVersion > 14)
                {
                    //Move rows from v2 → user_badges (transform is_revealed -> badge_state)
                    String insertSql =
                            "INSERT INTO " + newTableName + " (badge_id, badge_type, badge_key, badge_state, unlock_time, is_up_sync_pending,is_ach_sync_pending) " +
                                    "SELECT badge_id, badge_type, badge_key, CASE WHEN is_revealed = 1 THEN 3 ELSE 2 END, unlock_time, is_up_sync_pending,1 " +
                                    "FROM " + v2TableName;
                    db.execSQL(insertSql);
                    db.execSQL("DROP TABLE " + v2TableName);
                }
                else if (oldVersion == 13)
                {
                    //Move rows from old → user_badges
                    // Old schema had no type or key; use type=0 and key=badge_id.
                    String insertSql =
                            "INSERT INTO " + newTableName + " ( badge_id, badge_type, badge_key, badge_state, unlock_time, is_up_sync_pending, is_ach_sync_pending)" +
                                    "SELECT badge_id, 0, CAST(badge_id AS TEXT), CASE WHEN is_revealed = 1 THEN 3 ELSE 2 END, unlock_time, 0, 1 " +
                                    "FROM " + oldTableName;
                    db.execSQL(insertSql);
                    db.execSQL("DROP TABLE " + oldTableName);
                }
                else if (oldVersion == 14)
                {
                    //Move rows from v2 → user_badges (transform is_revealed -> badge_state)
                    String insertSql =
                            "INSERT INTO " + newTableName + " (badge_id, badge_type, badge_key, badge_state, unlock_time, is_up_sync_pending,is_ach_sync_pending) " +
                                    "SELECT badge_id, badge_type, badge_key, CASE WHEN is_revealed = 1 THEN 3 ELSE 2 END, unlock_time, 0,1 " +
                                    "FROM " + v2TableName;
                    db.execSQL(insertSql);
                    db.execSQL("DROP TABLE " + v2TableName);
                }
            }
        }

        // Plain CREATE without IF NOT EXISTS, so this runs only for versions where the v2
        // leaderboard tables do not exist yet.
        if (oldVersion <= 17)
        {
            db.execSQL("CREATE TABLE weekly_leader_board_v2(auto_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "id VARCHAR NOT NULL, user_id VARCHAR NOT NULL, score BIGINT, rank BIGINT DEFAULT 0, " +
                    "win_count INTEGER, draw_count INTEGER, lose_count INTEGER, week_num INTEGER, " +
                    "year INTEGER, last_play_time BIGINT, last_modification_time BIGINT DEFAULT 0, " +
                    "UNIQUE (user_id,id,week_num,year) ON CONFLICT REPLACE);");

            db.execSQL("CREATE TABLE monthly_leader_board_v2(auto_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "id VARCHAR NOT NULL, user_id VARCHAR NOT NULL, score BIGINT, rank BIGINT DEFAULT 0, " +
                    "win_count INTEGER, draw_count INTEGER, lose_count INTEGER, month_num INTEGER, " +
                    "year INTEGER, last_play_time BIGINT, last_modification_time BIGINT DEFAULT 0, " +
                    "UNIQUE (user_id,id,month_num,year) ON CONFLICT REPLACE);");
        }

        // IF NOT EXISTS keeps this safe to reach even if the table is already present.
        if (oldVersion <= 18)
        {
            db.execSQL("CREATE TABLE IF NOT EXISTS fcm_topic(" +
                    "topic TEXT PRIMARY KEY, " +
                    "type INTEGER NOT NULL, " +
                    "state INTEGER NOT NULL, " +
                    "desired INTEGER NOT NULL DEFAULT 0, " +
                    "created_at BIGINT NOT NULL DEFAULT 0, " +
                    "last_subscribed_at BIGINT NOT NULL DEFAULT 0, " +
                    "last_unsubscribed_at BIGINT NOT NULL DEFAULT 0, " +
                    "last_attempt_at BIGINT NOT NULL DEFAULT 0, " +
                    "last_error TEXT" +
                    ");");
        }

        if (oldVersion <= 19)
        {
            // Create social follow table
            db.execSQL("CREATE TABLE IF NOT EXISTS social_follow(" +
                    "user_uid TEXT, " +
                    "status INTEGER DEFAULT 0, " +
                    "is_sync_pending INTEGER DEFAULT 0, " +
                    "last_modification_time BIGINT DEFAULT 0, " +
                    "player_name TEXT, " +
                    "player_img TEXT, " +
                    "avatar_id TEXT, " +
                    "country_code TEXT, " +
                    "is_buddy INTEGER DEFAULT 0, " +
                    "UNIQUE (user_uid) ON CONFLICT REPLACE" +
                    ");");

            //Create social followers cache table
            db.execSQL("CREATE TABLE IF NOT EXISTS social_followers_cache(" +
                    "page_index INTEGER PRIMARY KEY, " +
                    "page_json TEXT, " +
                    "cached_at BIGINT DEFAULT 0" +
                    ");");
        }

        if (oldVersion <= 20)
        {
            //Create social follower uid table
            db.execSQL("CREATE TABLE IF NOT EXISTS social_follower_uid(" +
                    "uid TEXT PRIMARY KEY ON CONFLICT IGNORE" +
                    ");");
        }

        // Versions 12 to 21 need the ALTER. At 11 or below, recent_players was just rebuilt with
        // avatar_id included.
        if (oldVersion > 11 && oldVersion <= 21)
        {
            db.execSQL("ALTER TABLE recent_players ADD COLUMN avatar_id VARCHAR NULL");
        }

        // Versions 4 to 27 add moves_played. The version-3-and-below path created the table with
        // it already.
        if (oldVersion <= 27 && oldVersion > 3)
        {
            db.execSQL("ALTER TABLE online_match_result ADD COLUMN moves_played INTEGER");
        }

        if (oldVersion <= 24)
        {
            // The two lower bounds skip the versions whose tables were created earlier in this
            // same call with these columns. Those are version 3 and below for online_match_result,
            // and 15 and below for online_score_upsync.
            if (oldVersion > 3)
                db.execSQL("ALTER TABLE online_match_result ADD COLUMN opp_similar INTEGER");
            if (oldVersion > 15)
                db.execSQL("ALTER TABLE online_score_upsync ADD COLUMN opp_p_type INTEGER DEFAULT 0");
        }

        // Versions 16 to 25 add both columns. With the '' default, rows already in the queue read
        // game_uid as an empty string rather than NULL.
        if (oldVersion <= 25 && oldVersion > 15)
        {
            db.execSQL("ALTER TABLE online_score_upsync ADD COLUMN game_uid VARCHAR DEFAULT ''");
            db.execSQL("ALTER TABLE online_score_upsync ADD COLUMN game_result_method INTEGER DEFAULT 0");
        }


    }
}
