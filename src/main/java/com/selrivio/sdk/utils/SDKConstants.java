/*
 * Collects shared constants: fixed draw-offer texts, intent extra keys, preference key names,
 * activity request and result codes, and the Play Games package with its store link. It also holds
 * chat type codes, feature version thresholds and online match type codes. Other code and stored
 * data see the values, not the names, so changing a string or number breaks anything that matches
 * on the old value.
 */
package com.selrivio.sdk.utils;

public class SDKConstants {

    /**
     * These texts are exact values, double spaces included, so any match against them must use the
     * same characters.
     */
    public static final String DRAW_REQUEST = "Asking for  Draw!?";
    public static final String DRAW_REQUEST_THREEFOLD_REPETITION = "Asking for Threefold " +
            "repetition Draw!?";
    public static final String DRAW_REQUEST_MOVES_WITHOUT_SUCCESS = "Asking for without result " +
            "moves Draw!?";
    public static final String DRAW_DECLINE = "Declined Draw  Request!!";

    /**
     * Keys for intent extras; the code that puts a value and the code that reads it must use the
     * same constant.
     */
    public static final String EXTRA_MATCH_ROOM_ID = "match_room_id";
    public static final String EXTRA_MATCH_GAME_VARIANT = "match_game_variant";
    public static final String EXTRA_ONLINE_MATCH_TYPE = "match_type";
    public static final String EXTRA_OPPONENT_UID = "opponent_uid";
    public static final String EXTRA_ROOM_OWNER = "room_owner";
    public static final String EXTRA_IS_REMATCH = "is_rematch";

    /**
     * Preference key names: renaming a value changes the key, so data already stored under the old
     * string is no longer found. PREF_DEPRECATED_GUEST_USER keeps the plain "pref_guest_user_data"
     * key, and the current guest key adds a "_v2" suffix.
     */
    public static final String PREF_USER = "pref_user_data";
    public static final String PREF_GUEST_USER = "pref_guest_user_data_v2";
    public static final String PREF_OLD_GUEST_ID_TOKEN = "pref_old_guest_id_token";
    public static final String PREF_DEPRECATED_GUEST_USER = "pref_guest_user_data";
    public static final String PREF_RE_LOGIN_OLD_APP_VERSION = "pref_re_login_old_app_version";
    public static final String PREF_ACCOUNT_SWITCH_IN_PROGRESS = "pref_account_switch_in_progress";
    public static final String PREF_SIGNED_OUT_GAME_DATA = "pref_signed_out_game_data";
    public static final String PREF_GUEST_USER_ID_TO_MIGRATE = "pref_guest_user_id_to_migrate";
    public static final String PREF_FCM_REGISTRATION_TOKEN = "fcm_registration_token";
    public static final String PREF_IS_REMOTE_SIGNIN_REQUEST_PENDING = "pref_is_remote_signin_request_pending";

    public static final String PREF_LAST_SAVED_QUICK_MATCH_ROOM = "pref_last_saved_quick_match_room";
    public static final String PREF_LAST_SAVED_GAME_ID = "pref_last_saved_game_id";
    public static final String PREF_LAST_SAVED_GAME_V5 = "pref_last_saved_game_v5";

    /**
     * Unlike its neighbours, this value ends in an underscore, as PREF_BOT_QUEUE does.
     */
    public static final String PREF_WITHOUT_SIGN_IN_PLAYER_GLOBAL_ELO = "p_gelo_without_signin_";
    public static final String PREF_LEADERBOARD_LAST_SYNC_TIME = "leaderboard_last_sync_time_v2";
    public static final String PREF_GAME_COUNT_WITHOUT_RANK_UPDATE = "gc_wo_rank_update";

    public static final String PREF_SOCIAL_LAST_SYNC_TIME = "social_last_sync_time";
    public static final String PREF_LEADERBOARD_SYNC_START_TIME = "leaderboard_sync_start_time";
    public static final String PREF_SOCIAL_SYNC_START_TIME = "social_sync_start_time";

    public static final String PREF_SERVER_TIME = "pref_server_time";
    public static final String PREF_SERVER_TIME_OFFSET = "pref_server_time_offset";
    public static final String PREF_LAST_SERVER_TIME_UPDATED = "pref_last_server_time_updated";
    public static final String PREF_DEVICE_ID = "pref_device_id";
    public static final String PREF_IN_APP_REVIEW_SHOWN_TIME = "inapp_review_shown_time";
    public static final String PREF_IN_APP_REVIEW_LIKELY_SHOWN_TIME = "inapp_review_likely_shown_time";
    public static final String PREF_IN_APP_REVIEW_LIKELY_NOT_SHOWN_TIME = "inapp_review_likely_not_shown_time";
    public static final String PREF_IN_APP_REVIEW_ATTEMPT_COUNT = "inapp_review_attempt_count";

    public static final String PREF_DEVICE_CLOCK_TIME = "pref_device_clock_time";
    public static final String PREF_DEVICE_CLOCK_ELAPSED_ANCHOR = "pref_device_clock_elapsed_anchor";
    public static final String PREF_DEVICE_CLOCK_DISTRUSTED = "pref_device_clock_distrusted";

    public static final String PREF_BOT_QUEUE = "pref_bot_queue_";

    public static final String PREF_BOT_MATCH_VERDICTS = "pref_bot_match_verdicts";

    public static final String PREF_BOT_LAST_WAIT_SECONDS = "pref_bot_last_wait_seconds";

    // Whether bot server config has been checked
    public static final String PREF_BOT_SERVER_CONFIG_CHECKED = "pref_bot_server_config_checked";

    // Cached bot server config
    public static final String PREF_BOT_SERVER_CONFIG = "pref_bot_server_config";

    public static final String PREF_ROOM_CACHE = "pref_room_cache";
    public static final String PREF_SERVER_TIME_ELAPSED_ANCHOR = "pref_server_time_elapsed_anchor";
    public static final String PREF_SERVER_TIME_SESSION_NUM = "pref_server_time_session_num";
    public static final String PREF_PLAYER_NAME_HEAL_ATTEMPTS = "player_name_heal_attempts";

    /**
     * A custom activity result code, distinct from Activity.RESULT_OK (-1) and RESULT_CANCELED
     * (0).
     */
    public static final int RESULT_CODE_FAILED = 102;
    /**
     * Request codes let an activity tell results apart, so each must differ from the others
     * handled in the same place; this class uses 9006 and 9010 to 9017.
     */
    public static final int REQUEST_CODE_SIGN_IN = 9006;

    /**
     * PLAY_GAMES_DEEPLINK points at the store listing for this same package id.
     */
    public static final String PLAY_GAMES_PACKAGE = "com.google.android.play.games";
    public static final String PLAY_GAMES_DEEPLINK = "https://play.google.com/store/apps/details" +
            "?id=com.google.android.play.games&hl=en";

    /**
     * Chat message type codes; the two values must stay distinct.
     */
    public static final int EMOJI_CHAT = 1;
    public static final int TEXT_CHAT = 2;

    /* Supported Version */
    public static final int GZIP_SUPPORTED_VERSION = 76;
    /**
     * Each version threshold stands on its own; the numbers do not form an ordered sequence.
     */
    public static final int MOVE_SEQ_CHAT_NODE_SUPPORTED_VERSION = 110;
    public static final int INVITATION_SUPPORTED_VERSION = 4;
    public static final int TIMEOUT_BOT_MOVE_SUPPORTED_VERSION = 80;
    /* Supported Version */

    public static final int FIRESTORE_MAX_IN_QUERY_LIMIT = 10;
    /**
     * Negative, so it differs from the 999 id that NotificationUtils posts under.
     */
    public static final int ONLINE_PLAY_INVITATION_NOTIFICATION_ID = -999;

    /**
     * Online match type codes 1 to 3, each distinct.
     */
    public static final int ONLINE_QUICK_MATCH = 1;
    public static final int ONLINE_PLAY_ON_INVITATION = 2;
    public static final int ONLINE_PLAY_INVITE_FRIENDS = 3;

    /**
     * A new request code must not reuse any value in this block or REQUEST_CODE_SIGN_IN's 9006.
     */
    public static final int REQUEST_CODE_IN_APP_UPDATE_IMMEDIATE = 9010;
    public static final int REQUEST_CODE_IN_APP_UPDATE_FLEXIBLE = 9011;
    public static final int REQUEST_CODE_JOIN_ROOM_BY_ID = 9013;
    public static final int REQUEST_CODE_JOIN_ROOM_BY_INVITATION = 9014;
    public static final int REQUEST_CODE_CREATE_ROOM_SELECT_GAME_VARIANT = 9015;
    public static final int REQUEST_CODE_INVITE_ROOM_SELECT_GAME_VARIANT = 9016;
    public static final int REQUEST_CODE_QUICK_ONLINE_GAME_SELECT_GAME_VARIANT = 9017;
}
