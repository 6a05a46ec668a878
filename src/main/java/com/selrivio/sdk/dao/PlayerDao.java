/*
 * Keeps two SQLite tables in the SDK database: players recently met online and results of finished
 * online matches. The two insert methods join a caller's open transaction when handed a database,
 * and open and commit their own when handed null. The readers turn cursor rows into
 * RecentPlayerInfo, OnlineMatchResult, history rows, uid lists or head-to-head counts, mostly
 * newest first by play_time or match_time. The match table links to players only through
 * opponent_player_uid; backfillOpponentUids fills that column from player names so the later joins
 * and per-opponent counts can find it. Most methods log errors through SDKLoggingHelper and return
 * what they had gathered rather than throwing.
 */
package com.selrivio.sdk.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selrivio.SelriVioSDK;
import com.selrivio.sdk.client.multiplayer.quickmatch.v2.BotFallbackProtocol;
import com.selrivio.sdk.client.multiplayer.quickmatch.v2.BotMatchStore;
import com.selrivio.sdk.entity.OnlineMatchResult;
import com.selrivio.sdk.entity.RecentPlayerInfo;
import com.selrivio.sdk.entity.SDKGameResult;
import com.selrivio.sdk.entity.SDKGameResultMethod;
import com.selrivio.sdk.firebase.remotecofnig.SDKRemoteConfigHelper;
import com.selrivio.sdk.utils.SDKLoggingHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All members are static and the class holds no state; each call either uses the database passed
 * in or fetches one from SDKDatabaseHelper.
 */
public class PlayerDao {
    // Recent players table
    private static final String PLAYER_UID = "uid";
    /**
     * Autoincrement key of recent_players; the cap delete in insertRecentPlayer keeps or drops
     * rows by this key.
     */
    private static final String PLAYER_AUTO_ID = "auto_id";
    private static final String PLAYER_NAME = "player_name";
    private static final String FCM_TOKEN = "fcm_token";
    private static final String IMG_URL = "img_url";
    private static final String PLAYER_SCORE = "score";
    private static final String PLAY_TIME = "play_time";
    /**
     * Public column names are shared with code outside this class; renaming one changes the stored
     * schema and every query that builds on it.
     */
    public static final String AVATAR_ID = "avatar_id";
    public static final String SDK_VERSION = "sdk_version";
    public static final String PLAYER_TYPE = "player_type";
    public static final String TABLE_RECENT_PLAYERS = "recent_players";
    public static final String WIN_COUNT = "w_cnt";
    public static final String LOSE_COUNT = "l_cnt";
    public static final String DRAW_COUNT = "d_cnt";
    public static final String ELO = "elo";
    public static final String GLOBAL_ELO = "g_elo";

    /** Max rows kept in the recent_players table (SDK-side cache cap). */
    public static final int RECENT_PLAYERS_TABLE_CAP = 200;
    /**
     * UNIQUE (uid) ON CONFLICT REPLACE means writing an existing uid deletes the old row and
     * inserts a new one with a fresh auto_id, so the table holds at most one row per uid.
     */
    public static final String CREATE_TABLE_RECENT_PLAYERS = "CREATE TABLE "
            + TABLE_RECENT_PLAYERS + "(" + PLAYER_AUTO_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + PLAYER_UID + " VARCHAR NOT NULL, " + PLAYER_NAME
            + " VARCHAR NOT NULL, " + FCM_TOKEN + " TEXT NULL, " + IMG_URL + " VARCHAR NULL, " + AVATAR_ID + " VARCHAR NULL, " + PLAYER_SCORE + " BIGINT, " + PLAY_TIME + " INTEGER, " + SDK_VERSION
            + " INTEGER, " + PLAYER_TYPE + " INTEGER, " + WIN_COUNT + " INTEGER, " + DRAW_COUNT + " INTEGER, " + LOSE_COUNT + " INTEGER, " + ELO + " BIGINT, " + GLOBAL_ELO + " BIGINT, " + "UNIQUE (uid) ON CONFLICT REPLACE);";


    // Online match
    public static final String OPPONENT_PLAYER_UID = "opponent_player_uid";
    public static final String TABLE_ONLINE_MATCH_RESULT = "online_match_result";
    private static final String ONLINE_MATCH_AUTO_ID = "auto_id";
    /**
     * Although named opponent_player_id, this column stores the opponent's display name; the
     * insert fills it from getOpponentPlayerName and the backfill matches it against
     * recent_players.player_name.
     */
    private static final String OPPONENT_PLAYER_NAME = "opponent_player_id";
    private static final String OPPONENT_IMG_URL = "opponent_img_url";
    private static final String OPPONENT_TOTAL_SCORE = "opponent_total_score";
    private static final String PLAYER_MATCH_SCORE = "player_score";
    private static final String OPPONENT_MATCH_SCORE = "opponent_score";
    private static final String POINTS_WON = "points_won";
    private static final String MATCH_RESULT = "result";
    private static final String MATCH_RESULT_METHOD = "result_method";
    private static final String GAME_VARIANT = "game_variant";
    private static final String MATCH_TIME = "match_time";
    /** 1 or 0 from the resolved opp_similar verdict. NULL when unknown. */
    public static final String OPP_SIMILAR = "opp_similar";
    /** Number of moves played in the match. NULL when unknown. */
    public static final String MOVES_PLAYED = "moves_played";
    /**
     * Only the autoincrement key is unique here, so every insert adds a new row and one opponent
     * can have many rows; opp_similar and moves_played are the nullable columns left empty when
     * unknown.
     */
    public static final String CREATE_TABLE_ONLINE_MATCH_RESULT = "CREATE TABLE " + TABLE_ONLINE_MATCH_RESULT + "("
            + ONLINE_MATCH_AUTO_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + OPPONENT_PLAYER_NAME + " VARCHAR NOT NULL, "
            + OPPONENT_PLAYER_UID + " VARCHAR, "
            + OPPONENT_IMG_URL + " VARCHAR NOT NULL, "
            + PLAYER_MATCH_SCORE + " INTEGER, "
            + OPPONENT_MATCH_SCORE + " INTEGER, "
            + OPPONENT_TOTAL_SCORE + " BIGINT, "
            + POINTS_WON + " INTEGER, "
            + MATCH_RESULT + " INTEGER, "
            + MATCH_RESULT_METHOD + " INTEGER, "
            + GAME_VARIANT + " INTEGER, "
            + MATCH_TIME + " INTEGER, "
            + OPP_SIMILAR + " INTEGER, "
            + MOVES_PLAYED + " INTEGER);";


    /**
     * Writes or replaces one recent player row keyed by uid, then trims the table to the cap. Pass
     * a database already inside a transaction to join it, or null to have this method run and
     * commit its own.
     */
    public static void insertRecentPlayer(SQLiteDatabase writableDatabase, RecentPlayerInfo recentPlayerInfo) {
        // Remembered before the parameter is reassigned, because only the transaction begun here
        // may be marked successful and ended here.
        boolean ownTransaction = writableDatabase == null;
        if (writableDatabase == null) {
            writableDatabase = SDKDatabaseHelper.getInstance().getWritableDatabase();
            writableDatabase.beginTransaction();
        }
        try {
            ContentValues values = new ContentValues();
            values.put(PLAYER_UID, recentPlayerInfo.getUid());
            values.put(PLAYER_NAME, recentPlayerInfo.getPlayerName());
            values.put(FCM_TOKEN, recentPlayerInfo.getFcmToken());
            values.put(IMG_URL, recentPlayerInfo.getImgUri());
            values.put(AVATAR_ID, recentPlayerInfo.getAvatarId());
            values.put(PLAYER_SCORE, recentPlayerInfo.getScore());
            values.put(PLAY_TIME, recentPlayerInfo.getPlayTime());
            values.put(SDK_VERSION, recentPlayerInfo.getSdkVersion());
            values.put(PLAYER_TYPE, recentPlayerInfo.getPlayerType());
            values.put(WIN_COUNT, recentPlayerInfo.getwCnt());
            values.put(LOSE_COUNT, recentPlayerInfo.getlCnt());
            values.put(DRAW_COUNT, recentPlayerInfo.getdCnt());
            values.put(ELO, recentPlayerInfo.getElo());
            values.put(GLOBAL_ELO, recentPlayerInfo.getgElo());
            // CONFLICT_REPLACE together with the table's UNIQUE uid replaces an earlier row for
            // the same player; for example with 200 rows and a new uid the table briefly holds
            // 201, and the following delete drops the one with the oldest play_time.
            writableDatabase.insertWithOnConflict(TABLE_RECENT_PLAYERS, null, values, SQLiteDatabase.CONFLICT_REPLACE);

            // Enforce the table cap: keep only the most recent RECENT_PLAYERS_TABLE_CAP rows
            writableDatabase.execSQL("DELETE FROM " + TABLE_RECENT_PLAYERS + " WHERE " + PLAYER_AUTO_ID + " NOT IN (SELECT " + PLAYER_AUTO_ID + " FROM " + TABLE_RECENT_PLAYERS + " ORDER BY " + PLAY_TIME + " DESC LIMIT " + RECENT_PLAYERS_TABLE_CAP + ")");
            // Marked successful only after both the insert and the cap delete ran; with a caller's
            // database, committing is left to the caller.
            if (ownTransaction) writableDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            // Any failure skips setTransactionSuccessful, so an owned transaction rolls back in
            // the finally block; the exception is logged and not rethrown.
            SDKLoggingHelper.logException("ScoreManagerDao", e);
        } finally {
            // Ends only a transaction this method began; a caller's transaction stays open.
            if (ownTransaction) writableDatabase.endTransaction();
        }
    }

    /**
     * Appends one match row, joining the caller's transaction when a database is passed or running
     * and committing its own when it is null.
     */
    public static void insertOnlineMatchResult(SQLiteDatabase writableDatabase, OnlineMatchResult onlineMatchResult) {
        // Computed before the parameter is replaced so that only a transaction opened here is
        // committed and ended here.
        boolean ownTransaction = writableDatabase == null;
        if (writableDatabase == null) {
            writableDatabase = SDKDatabaseHelper.getInstance().getWritableDatabase();
            writableDatabase.beginTransaction();
        }
        try {
            ContentValues values = new ContentValues();
            values.put(OPPONENT_PLAYER_NAME, onlineMatchResult.getOpponentPlayerName());
            values.put(OPPONENT_PLAYER_UID, onlineMatchResult.getOpponentPlayerUid());
            // The column is NOT NULL: an opponent without a picture (a bot, a guest) has an empty one.
            values.put(OPPONENT_IMG_URL, onlineMatchResult.getOpponentImg() == null ? "" : onlineMatchResult.getOpponentImg());
            values.put(PLAYER_MATCH_SCORE, onlineMatchResult.getPlayerScore());
            values.put(OPPONENT_MATCH_SCORE, onlineMatchResult.getOpponentScore());
            values.put(OPPONENT_TOTAL_SCORE, onlineMatchResult.getOpponentTotalScore());
            values.put(POINTS_WON, onlineMatchResult.getPointsWon());
            // Result and result method are stored as their numeric id(); a null result or method
            // throws inside the try, is logged, and no row is written.
            values.put(MATCH_RESULT, onlineMatchResult.getGameResult().id());
            values.put(MATCH_RESULT_METHOD, onlineMatchResult.getGameResultMethod().id());
            values.put(GAME_VARIANT, onlineMatchResult.getGameVariant());
            values.put(MATCH_TIME, onlineMatchResult.getMatchTime());
            // The opp_similar value comes from resolveOppSimilar, which combines the result's own
            // value with the verdict BotMatchStore returns for this opponent uid.
            Boolean oppSimilar = resolveOppSimilar(onlineMatchResult);
            // A null verdict leaves the key out of the ContentValues, so the column stays NULL
            // rather than 0.
            if (oppSimilar != null) {
                values.put(OPP_SIMILAR, oppSimilar ? 1 : 0);
            }
            // Same rule for the move count: absent means NULL in the column, which readers turn
            // back into null.
            if (onlineMatchResult.getMovesPlayed() != null) {
                values.put(MOVES_PLAYED, onlineMatchResult.getMovesPlayed());
            }
            // The new row gets a fresh auto_id, so the replace mode never replaces anything here
            // and each call adds a row.
            writableDatabase.insertWithOnConflict(TABLE_ONLINE_MATCH_RESULT, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            // Reached only when every put and the insert succeeded; otherwise the owned
            // transaction is rolled back.
            if (ownTransaction) writableDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            SDKLoggingHelper.logException("ScoreManagerDao", e);
        } finally {
            if (ownTransaction) writableDatabase.endTransaction();
        }
    }

    /**
     * Repairs rows whose opponent_player_uid is null by backfilling it from recent_players
     * (opponent_player_id holds the opponent's player name). Only rows whose name belongs to
     * exactly one uid are resolved. Failures are logged, not thrown.
     */
    public static void backfillOpponentUids(SQLiteDatabase writableDatabase) {
        // Runs as one statement on the given database without opening a transaction. Example: a
        // null-uid row naming a player whom recent_players lists under exactly one uid gets that
        // uid; if that name appears under two different uids, or under none, the COUNT is 2 or 0
        // and the row stays null.
        try {
            // Correlated UPDATE: set the uid only when exactly one recent_players uid has that name.
            writableDatabase.execSQL(
                "UPDATE " + TABLE_ONLINE_MATCH_RESULT
                    + " SET " + OPPONENT_PLAYER_UID + " = (SELECT p." + PLAYER_UID
                    + " FROM " + TABLE_RECENT_PLAYERS + " p WHERE p." + PLAYER_NAME
                    + " = " + TABLE_ONLINE_MATCH_RESULT + "." + OPPONENT_PLAYER_NAME + ")"
                    + " WHERE " + OPPONENT_PLAYER_UID + " IS NULL"
                    + " AND (SELECT COUNT(DISTINCT p2." + PLAYER_UID + ")"
                    + " FROM " + TABLE_RECENT_PLAYERS + " p2 WHERE p2." + PLAYER_NAME
                    + " = " + TABLE_ONLINE_MATCH_RESULT + "." + OPPONENT_PLAYER_NAME + ") = 1"
            );
        } catch (Exception e) {
            // A failed update is logged and leaves the table unchanged for the next attempt.
            SDKLoggingHelper.logException("PlayerDao", e);
        }
    }

    /**
     * Maps the most recent [lookback] online matches (at least one, newest first) into history
     * rows: opp_similar, whether the opponent is a bot (player_type 4 via the
     * opponent_player_uid → recent_players.uid join), result method and move count. Unknown
     * opp_similar, result method or move count stay null. On failure the rows read so far are
     * returned.
     */
    public static List<BotFallbackProtocol.HistoryRow> recentHistoryForStreak(int lookback) {
        // Filled in cursor order, so it stays newest first even if the loop stops early.
        List<BotFallbackProtocol.HistoryRow> rows = new ArrayList<>();
        Cursor c = null;
        try {
            SQLiteDatabase db = SDKDatabaseHelper.getInstance().getWritableDatabase();
            // The left join keeps matches with no matching recent player; coalesce turns their
            // missing player_type into 0, so they count as not bot. Math.max makes a lookback of 0
            // or less read one row.
            c = db.rawQuery(
                    "select m." + OPP_SIMILAR + ", coalesce(r." + PLAYER_TYPE + ", 0), m.result_method, m." + MOVES_PLAYED + " from " +
                            TABLE_ONLINE_MATCH_RESULT + " m left join " + TABLE_RECENT_PLAYERS +
                            " r on m." + OPPONENT_PLAYER_UID + " = r." + PLAYER_UID +
                            " order by m." + MATCH_TIME + " desc limit " + Math.max(1, lookback),
                    null);
            // An empty table skips the loop and returns the empty list.
            if (c.getCount() > 0 && c.moveToFirst()) {
                do {
                    // Any nonzero stored value reads as true; NULL stays null so an unknown
                    // verdict is not mistaken for false.
                    Boolean oppSimilar = c.isNull(0) ? null : c.getInt(0) != 0;
                    // Only player_type 4 marks the opponent as a bot; joined players of other
                    // types and unmatched rows (coalesced to 0) are not bots.
                    boolean oppIsBot = c.getInt(1) == 4;
                    // Column 2 is result_method; NULL maps to null.
                    Integer resultMethod = c.isNull(2) ? null : c.getInt(2);
                    Integer movesPlayed = c.isNull(3) ? null : c.getInt(3);
                    rows.add(new BotFallbackProtocol.HistoryRow(oppIsBot, oppSimilar, resultMethod, movesPlayed));
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            SDKLoggingHelper.logException("PlayerDao", e);
        } finally {
            // Closed on both the normal and the failure path; the cursor is null only when the
            // database call or query threw.
            if (c != null) c.close();
        }
        return rows;
    }

    /** Default-lookback convenience for [recentHistoryForStreak(int)]. */
    public static List<BotFallbackProtocol.HistoryRow> recentHistoryForStreak() {
        // Reads the ten newest matches.
        return recentHistoryForStreak(10);
    }

    /**
     * Resolves this match's opp_similar value from the result's own value and the match verdict
     * taken from BotMatchStore for the opponent uid. Falls back to the result's own value on failure.
     */
    private static Boolean resolveOppSimilar(OnlineMatchResult result) {
        // The result's own value is the fallback whenever the store lookup or resolution throws.
        Boolean stored = result.getOppSimilar();
        try {
            // Looks up the verdict by the opponent uid in the SDK application context; the uid may
            // be null for opponents without one.
            BotFallbackProtocol.MatchVerdict verdict = BotMatchStore.INSTANCE.takeMatchVerdict(
                    SelriVioSDK.getInstance().getAppContext(), result.getOpponentPlayerUid());
            // The current wall-clock time is passed along with both values, so the outcome can
            // depend on when the match is saved.
            return BotFallbackProtocol.INSTANCE.resolveOppSimilar(
                    stored, verdict, System.currentTimeMillis());
        } catch (Exception e) {
            SDKLoggingHelper.logException("PlayerDao", e);
            // Returning the stored value means an error never blocks the match insert; it only
            // loses the verdict.
            return stored;
        }
    }

    /**
     * Returns the numeric result codes written by insertOnlineMatchResult, newest match first, at
     * most limit of them; in SQLite a negative LIMIT sets no upper bound.
     */
    public static List<Integer> lastOnlineResults(int limit) {
        List<Integer> resultCodes = new ArrayList<>();
        Cursor onlineMatchCursor =null;
        try{
            String query = "select " + MATCH_RESULT + " from " + TABLE_ONLINE_MATCH_RESULT + " order by " + MATCH_TIME + " desc limit " + limit;
            onlineMatchCursor = SDKDatabaseHelper.getInstance().getWritableDatabase().rawQuery(query, null);

            // With no rows the empty list is returned.
            if (onlineMatchCursor.getCount() > 0) {
                if (onlineMatchCursor.moveToFirst()) {
                    do {
                        resultCodes.add(onlineMatchCursor.getInt(0));
                    } while (onlineMatchCursor.moveToNext());
                }
            }
        }catch (Exception e){
            // On failure the codes read before the error are still returned.
            SDKLoggingHelper.logException("PlayerDao",e);
        }finally {
            if(onlineMatchCursor!=null) onlineMatchCursor.close();
        }


        return resultCodes;
    }

    /**
     * Reads matches newest first and rebuilds OnlineMatchResult objects; when isAllGameVariant is
     * true the gameVariant argument is ignored and all variants are read.
     */
    public static List<OnlineMatchResult> onlineMatchResultList(int gameVariant, boolean isAllGameVariant) {
        Cursor onlineMatchCursor;
        String query;
        if (isAllGameVariant) {
            query = "select * from " + TABLE_ONLINE_MATCH_RESULT + " order by " + MATCH_TIME + " desc";
            // The query runs before the try block, so an error opening the database or running the
            // query reaches the caller instead of being logged.
            onlineMatchCursor = SDKDatabaseHelper.getInstance().getWritableDatabase().rawQuery(query, null);
        } else {
            query = "select * from " + TABLE_ONLINE_MATCH_RESULT + " where " + GAME_VARIANT + " = " + gameVariant + " order by " + MATCH_TIME + " desc";
            onlineMatchCursor = SDKDatabaseHelper.getInstance().getWritableDatabase().rawQuery(query, null);
        }

        List<OnlineMatchResult> matchResults = new ArrayList<>();
        try {
            // The null check and count guard return an empty list for a missing or empty cursor.
            if (onlineMatchCursor != null && onlineMatchCursor.getCount() > 0) {
                if (onlineMatchCursor.moveToFirst()) {
                    do {
                        // getColumnIndex gives -1 when the column is absent, which with a NULL
                        // value yields a null move count instead of an exception.
                        int movesCol = onlineMatchCursor.getColumnIndex(MOVES_PLAYED);
                        Integer movesPlayed = (movesCol >= 0 && !onlineMatchCursor.isNull(movesCol))
                                ? onlineMatchCursor.getInt(movesCol) : null;
                        // Rows read back from storage go through the Builder's StoredRow overload.
                        OnlineMatchResult result = new OnlineMatchResult.Builder(movesPlayed, OnlineMatchResult.Builder.StoredRow.INSTANCE)
                                .opponentPlayerName(onlineMatchCursor.getString(onlineMatchCursor.getColumnIndex(OPPONENT_PLAYER_NAME)))
                                .opponentPlayerUid(onlineMatchCursor.getString(onlineMatchCursor.getColumnIndex(OPPONENT_PLAYER_UID)))
                                .opponentImg(onlineMatchCursor.getString(onlineMatchCursor.getColumnIndex(OPPONENT_IMG_URL)))
                                .playerScore(onlineMatchCursor.getInt(onlineMatchCursor.getColumnIndex(PLAYER_MATCH_SCORE)))
                                .opponentScore(onlineMatchCursor.getInt(onlineMatchCursor.getColumnIndex(OPPONENT_MATCH_SCORE)))
                                .opponentTotalScore(onlineMatchCursor.getLong(onlineMatchCursor.getColumnIndex(OPPONENT_TOTAL_SCORE)))
                                .pointsWon(onlineMatchCursor.getInt(onlineMatchCursor.getColumnIndex(POINTS_WON)))
                                .gameResult(SDKGameResult.valueOf(onlineMatchCursor.getInt(onlineMatchCursor.getColumnIndex(MATCH_RESULT))))
                                .gameResultMethod(SDKGameResultMethod.valueOf(onlineMatchCursor.getInt(onlineMatchCursor.getColumnIndex(MATCH_RESULT_METHOD))))
                                .gameVariant(onlineMatchCursor.getInt(onlineMatchCursor.getColumnIndex(GAME_VARIANT)))
                                .matchTime(onlineMatchCursor.getLong(onlineMatchCursor.getColumnIndex(MATCH_TIME)))
                                .build();
                        // A row that fails to map, for example through an unknown result id, ends
                        // the loop in the catch block and the rows already added are returned.
                        matchResults.add(result);
                    } while (onlineMatchCursor.moveToNext());
                }
            }
        } catch (Exception e) {
            SDKLoggingHelper.logException("ScoreManagerDao", e);
        } finally {
            if (onlineMatchCursor != null)
                onlineMatchCursor.close();
        }

        return matchResults;
    }

    /**
     * Uids of the most recently played bot players (player_type 4), newest first, at most
     * [limit]. On failure the uids read so far are returned.
     */
    public static List<String> recentBotUids(int limit) {
        // Newest first by play_time, so the first uid belongs to the most recently met bot.
        List<String> uids = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The type 4 filter is the same marker recentHistoryForStreak uses to flag bot
            // opponents.
            String query = "select " + PLAYER_UID + " from " + TABLE_RECENT_PLAYERS
                + " where " + PLAYER_TYPE + " = " + 4
                + " order by " + PLAY_TIME + " desc limit " + limit;
            cursor = SDKDatabaseHelper.getInstance().getWritableDatabase().rawQuery(query, null);
            // No bot rows means an empty list.
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    uids.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            SDKLoggingHelper.logException("PlayerDao", e);
        } finally {
            if (cursor != null) cursor.close();
        }
        return uids;
    }

    /**
     * Returns the player row for one uid, or null when none exists; the UNIQUE uid constraint
     * means at most one row can match. A null uid passes through String.valueOf and is searched as
     * the text "null".
     */
    public static RecentPlayerInfo recentPlayerInfo(String uid) {
        String query = "select * from " + TABLE_RECENT_PLAYERS + " where " + PLAYER_UID + " = ?";
        // Runs outside the try block, so a failure to open the database or run the query reaches
        // the caller.
        Cursor playerInfoCursor = SDKDatabaseHelper.getInstance().getWritableDatabase().rawQuery(query, new String[]{String.valueOf(uid)});
        RecentPlayerInfo playerInfo = null;
        try {
            if (playerInfoCursor.getCount() > 0) {
                if (playerInfoCursor.moveToFirst()) {
                    playerInfo = buildRecentPlayerInfo(playerInfoCursor);
                }
            }
        } catch (Exception e) {
            SDKLoggingHelper.logException("ScoreManagerDao", e);
        } finally {
            // Closed even when mapping throws; the cursor is never null here because rawQuery
            // either returned one or threw.
            playerInfoCursor.close();
        }
        return playerInfo;
    }

    /**
     * Reads the most recently played players, newest first, with the row limit taken from
     * SDKRemoteConfigHelper at each call.
     */
    public static List<RecentPlayerInfo> recentPlayerInfoList() {
        String query = "select * from " + TABLE_RECENT_PLAYERS + " order by " + PLAY_TIME + " desc limit " + SDKRemoteConfigHelper.recentPlayersMaxLimit();
        // Like recentPlayerInfo, the query runs before the try, so its exceptions are not logged
        // here.
        Cursor playerInfoCursor = SDKDatabaseHelper.getInstance().getWritableDatabase().rawQuery(query, null);

        List<RecentPlayerInfo> onlinePlayersList = new ArrayList<>();
        try {
            if (playerInfoCursor.getCount() > 0) {
                if (playerInfoCursor.moveToFirst()) {
                    do {
                        // A mapping error ends the loop and the players added so far are returned.
                        RecentPlayerInfo playerInfo = buildRecentPlayerInfo(playerInfoCursor);
                        onlinePlayersList.add(playerInfo);
                    } while (playerInfoCursor.moveToNext());
                }
            }
        } catch (Exception e) {
            SDKLoggingHelper.logException("ScoreManagerDao", e);
        } finally {
            playerInfoCursor.close();
        }

        return onlinePlayersList;
    }

    /**
     * Maps the row the cursor is positioned on; it looks every column up by name, so the query
     * must select all recent_players columns, as both callers do with select *.
     */
    private static RecentPlayerInfo buildRecentPlayerInfo(Cursor playerInfoCursor) {
        return new RecentPlayerInfo.Builder()
                .uid(playerInfoCursor.getString(playerInfoCursor.getColumnIndex(PLAYER_UID)))
                .playerName(playerInfoCursor.getString(playerInfoCursor.getColumnIndex(PLAYER_NAME)))
                .fcmToken(playerInfoCursor.getString(playerInfoCursor.getColumnIndex(FCM_TOKEN)))
                .imgUri(playerInfoCursor.getString(playerInfoCursor.getColumnIndex(IMG_URL)))
                .avatarId(playerInfoCursor.getString(playerInfoCursor.getColumnIndex(AVATAR_ID)))
                .score(playerInfoCursor.getLong(playerInfoCursor.getColumnIndex(PLAYER_SCORE)))
                .playTime(playerInfoCursor.getLong(playerInfoCursor.getColumnIndex(PLAY_TIME)))
                .sdkVersion(playerInfoCursor.getInt(playerInfoCursor.getColumnIndex(SDK_VERSION)))
                .playerType(playerInfoCursor.getInt(playerInfoCursor.getColumnIndex(PLAYER_TYPE)))
                .wCnt(playerInfoCursor.getInt(playerInfoCursor.getColumnIndex(WIN_COUNT)))
                .dCnt(playerInfoCursor.getInt(playerInfoCursor.getColumnIndex(DRAW_COUNT)))
                .lCnt(playerInfoCursor.getInt(playerInfoCursor.getColumnIndex(LOSE_COUNT)))
                .elo(playerInfoCursor.getLong(playerInfoCursor.getColumnIndex(ELO)))
                .gElo(playerInfoCursor.getLong(playerInfoCursor.getColumnIndex(GLOBAL_ELO)))
                .build();
    }

    /**
     * Deletes the row for one uid through a bound argument; a missing uid deletes nothing and
     * raises no error.
     */
    public static void deleteRecentPlayer(String playerUid) {
        try {
            // Uses the shared database outside any transaction, so the delete takes effect at
            // once.
            SQLiteDatabase writableDatabase = SDKDatabaseHelper.getInstance().getWritableDatabase();
            String query = "DELETE FROM " + TABLE_RECENT_PLAYERS + " WHERE " + PLAYER_UID + " = ?";
            writableDatabase.execSQL(query, new Object[]{String.valueOf(playerUid)});
        } catch (Exception e) {
            SDKLoggingHelper.logException("ScoreManagerDao", e);
        }
    }

    /**
     * Returns {wins vs opponent, losses vs opponent} for one game variant, aggregated
     * from all stored match rows for that opponent uid.
     */
    public static int[] headToHeadCounts(String opponentUid, int gameVariant) {
        // Both start at zero, so a result with no rows stays 0 in the returned pair.
        int wins = 0, losses = 0;
        // Try-with-resources closes the cursor on every path; the grouped query gives one row per
        // stored result code for this opponent and variant.
        try (Cursor c = SDKDatabaseHelper.getInstance().getReadableDatabase().rawQuery(
            "SELECT " + MATCH_RESULT + ", COUNT(*) FROM " + TABLE_ONLINE_MATCH_RESULT
                + " WHERE " + OPPONENT_PLAYER_UID + " = ? AND " + GAME_VARIANT + " = ?"
                + " GROUP BY " + MATCH_RESULT,
            new String[]{opponentUid, String.valueOf(gameVariant)})) {
            if (c.moveToFirst()) {
                do {
                    int result = c.getInt(0);
                    int count = c.getInt(1);
                    // Only WIN and LOSE rows are kept. For example groups WIN 3, LOSE 2 and DRAW 1
                    // give {3, 2}; the draw count is dropped.
                    if (result == SDKGameResult.WIN.id()) wins = count;
                    else if (result == SDKGameResult.LOSE.id()) losses = count;
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            SDKLoggingHelper.logException("PlayerDao", e);
        }
        return new int[]{wins, losses};
    }

    /**
     * Head-to-head counts for EVERY opponent with stored matches on one game variant,
     * in a single pass. Per uid: {wins, losses}; absent uid = no stored head-to-head.
     */
    public static Map<String, int[]> headToHeadCountsAll(int gameVariant) {
        // Each value is a two-slot array, wins at index 0 and losses at index 1.
        Map<String, int[]> out = new HashMap<>();
        // Grouping by uid and result gives at most one row per pair, so each slot is assigned once
        // rather than summed.
        try (Cursor c = SDKDatabaseHelper.getInstance().getReadableDatabase().rawQuery(
            "SELECT " + OPPONENT_PLAYER_UID + ", " + MATCH_RESULT + ", COUNT(*)"
                + " FROM " + TABLE_ONLINE_MATCH_RESULT
                + " WHERE " + GAME_VARIANT + " = ?"
                + " GROUP BY " + OPPONENT_PLAYER_UID + ", " + MATCH_RESULT,
            new String[]{String.valueOf(gameVariant)})) {
            if (c.moveToFirst()) {
                do {
                    String uid = c.getString(0);
                    int result = c.getInt(1);
                    int count = c.getInt(2);
                    // Matches with a null or empty opponent uid are skipped, so they never appear
                    // under any key.
                    if (uid == null || uid.isEmpty()) continue;
                    int[] wl = out.get(uid);
                    // The pair is created on the first row for a uid; an opponent with only draws
                    // or other results still gets a {0, 0} entry.
                    if (wl == null) {
                        wl = new int[]{0, 0};
                        out.put(uid, wl);
                    }
                    // With uid u1 having WIN 4 and LOSE 1 and uid u2 only DRAW 2, the map ends as
                    // u1 → {4, 1} and u2 → {0, 0}.
                    if (result == SDKGameResult.WIN.id()) wl[0] = count;
                    else if (result == SDKGameResult.LOSE.id()) wl[1] = count;
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            // On failure the map holds the uids read before the error.
            SDKLoggingHelper.logException("PlayerDao", e);
        }
        return out;
    }
}
