/*
 * Builds insertion-ordered maps of analytics event parameters. buildStateParams fills the
 * capitalised State, Category, Action and Label keys. buildEventParams fills the lowercase
 * segment, target, game_variant, game_mode, extra_data and game_instance_id keys. The composite
 * builders join one map of each kind with MapsKt.plus, and the two key sets never overlap. Points
 * are bucketed into labels from p0 to p40plus, and durations in seconds become timeBucket labels.
 * The $default methods take a bitmask in which each set bit replaces the matching argument with
 * null.
 */
package unnamed;

import com.selrivio.checkers.model.GameVariant;

import java.util.ArrayList;

import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;
import java.util.LinkedHashMap;

public final class AnalyticsEvents {

    /**
     * Shared instance handed to the $default helpers, which only null-check it.
     */
    public static final AnalyticsEvents INSTANCE = new AnalyticsEvents();

    /**
     * Blank segment, target, extra_data and game_instance_id values are treated like null and left
     * out. gameMode is stored whenever it is non-null, even when blank. The variant is stored
     * through variantKey.
     */
    public static LinkedHashMap buildEventParams(GameVariant variant, String gameMode, String segment, String target,
            String extraData, String gameInstanceId) {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        if (segment != null) {
            if (StringsKt.isBlank(segment)) {
                segment = null;
            }
            if (segment != null) {
                linkedHashMap.put("segment", segment);
            }
        }
        if (target != null) {
            if (StringsKt.isBlank(target)) {
                target = null;
            }
            if (target != null) {
                linkedHashMap.put("target", target);
            }
        }
        if (variant != null) {
            linkedHashMap.put("game_variant", variantKey(variant));
        }
        if (gameMode != null) {
            linkedHashMap.put("game_mode", gameMode);
        }
        if (extraData != null) {
            if (StringsKt.isBlank(extraData)) {
                extraData = null;
            }
            if (extraData != null) {
                linkedHashMap.put("extra_data", extraData);
            }
        }
        if (gameInstanceId != null) {
            if (StringsKt.isBlank(gameInstanceId)) {
                gameInstanceId = null;
            }
            if (gameInstanceId != null) {
                linkedHashMap.put("game_instance_id", gameInstanceId);
            }
        }
        return linkedHashMap;
    }

    /**
     * Bit 4 nulls segment, 0x10 nulls extraData and 0x20 nulls gameInstanceId; target is always
     * null. For example, mask 60 (4+8+16+32) nulls all three, while mask 40 (8+32) nulls only
     * gameInstanceId.
     */
    public static LinkedHashMap buildEventParams$default(AnalyticsEvents analyticsEvents, GameVariant variant,
            String gameMode, String segment, String extraData, String gameInstanceId, int mask) {
        String segmentArg = (mask & 4) != 0 ? null : segment;
        String extraDataArg = (mask & 0x10) != 0 ? null : extraData;
        String gameInstanceIdArg = (mask & 0x20) != 0 ? null : gameInstanceId;
        // Acts as a null check: a null analyticsEvents throws NullPointerException here.
        analyticsEvents.getClass();
        return buildEventParams(variant, gameMode, segmentArg, null, extraDataArg, gameInstanceIdArg);
    }

    /**
     * Keeps only pairs whose second value is non-null and joins them as first=second with ";" and
     * no length limit. For example, (a,1), (b,null), (c,x) gives "a=1;c=x".
     */
    public static String joinItems(Pair... items) {
        ArrayList list = new ArrayList();
        for (Pair item : items) {
            if (item.getSecond() != null) {
                list.add(item);
            }
        }
        return CollectionsKt.joinToString(list, ";", "", "", -1, "...", item -> ((Pair) item).getFirst() + "=" + ((Pair) item).getSecond());
    }

    public static LinkedHashMap buildOnlineParams(String category, String action, String label, GameVariant variant,
            int points, String gameInstanceId, String target, String extraData, String segmentPrefix, Long duration) {
        variant.getClass();
        // Points map to a bucket label: 0 or below gives p0, 7 gives p1_9, 25 gives p20_39, and 40
        // or more gives p40plus.
        LinkedHashMap stateParams = buildStateParams(points <= 0 ? "p0" : points < 10 ? "p1_9" : points < 20 ? "p10_19"
                : points < 40 ? "p20_39" : "p40plus", category, action, label);
        // The segment is the prefix and the time bucket joined by "_", and the prefix is dropped
        // when it is null or blank. For example, "ranked" with 125 seconds gives "ranked_t2_3".
        // Unboxing a null duration throws NullPointerException.
        String segment = CollectionsKt.joinToString(ArraysKt.filterNotNull(new String[]{
                segmentPrefix != null && !StringsKt.isBlank(segmentPrefix) ? segmentPrefix : null,
                timeBucket(duration.longValue())}), "_", "", "", -1, "...", null);
        return (LinkedHashMap) MapsKt.plus(stateParams, buildEventParams(variant, "online", segment.length() == 0 ? null : segment,
                target, extraData, gameInstanceId));
    }

    /**
     * Each of the four keys is added only when its value is non-null and not blank, in the fixed
     * order State, Category, Action, Label.
     */
    public static LinkedHashMap buildStateParams(String state, String category, String action, String label) {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        if (state != null) {
            if (StringsKt.isBlank(state)) {
                state = null;
            }
            if (state != null) {
                linkedHashMap.put("State", state);
            }
        }
        if (category != null) {
            if (StringsKt.isBlank(category)) {
                category = null;
            }
            if (category != null) {
                linkedHashMap.put("Category", category);
            }
        }
        if (action != null) {
            if (StringsKt.isBlank(action)) {
                action = null;
            }
            if (action != null) {
                linkedHashMap.put("Action", action);
            }
        }
        if (label != null) {
            if (StringsKt.isBlank(label)) {
                label = null;
            }
            if (label != null) {
                linkedHashMap.put("Label", label);
            }
        }
        return linkedHashMap;
    }

    /**
     * Bit 1 drops the "autoDraw" state, bit 4 drops action and bit 8 drops label; category is
     * always passed through. buildModeParams passes 1, so its map has no State.
     */
    public static LinkedHashMap buildAutoDrawParams$default(int mask, String category, String action, String label) {
        return buildStateParams((mask & 1) != 0 ? null : "autoDraw", category, (mask & 4) != 0 ? null : action,
                (mask & 8) != 0 ? null : label);
    }

    /**
     * Seconds become whole minutes by truncating division, and negative minutes are clamped to 0.
     * Under 10 minutes the buckets are one minute wide (tN_N+1). After that they are 2 minutes
     * wide up to 20, 5 wide up to 30, 10 wide up to 40 and 20 wide up to 60. For example, 125 s
     * gives t2_3, 1500 s gives t25_30 and -90 s gives t0_1.
     */
    public static String timeBucket(long seconds) {
        long minutes = seconds / 60;
        if (minutes < 0) {
            minutes = 0;
        }
        if (minutes < 10) {
            return new StringBuilder("t").append(minutes).append("_").append(1L + minutes).toString();
        }
        if (minutes < 12) {
            return "t10_12";
        }
        if (minutes < 14) {
            return "t12_14";
        }
        if (minutes < 16) {
            return "t14_16";
        }
        if (minutes < 18) {
            return "t16_18";
        }
        if (minutes < 20) {
            return "t18_20";
        }
        if (minutes < 25) {
            return "t20_25";
        }
        if (minutes < 30) {
            return "t25_30";
        }
        if (minutes < 40) {
            return "t30_40";
        }
        if (minutes < 60) {
            return "t40_60";
        }
        return "t60plus";
    }

    /**
     * Appends "_oj" to the variant key when the variant has a parent variant. A null variant
     * throws NullPointerException.
     */
    public static String variantKey(GameVariant variant) {
        variant.getClass();
        return variant.key() + (variant.parentVariant() != null ? "_oj" : "");
    }

    public static LinkedHashMap buildCategoryOnlineParams(String category, String action, String label,
            GameVariant variant, int mask) {
        // Bit 0x10 leaves game_mode out. The event map is built with mask 60, so only game_variant
        // and game_mode can appear in it.
        String gameMode = (mask & 0x10) != 0 ? null : "online";
        return (LinkedHashMap) MapsKt.plus(buildStateParams(null, category, action, label),
                buildEventParams$default(INSTANCE, variant, gameMode, null, null, null, 60));
    }

    public final LinkedHashMap buildMultiPlayerParams(String category, String action, String label, GameVariant variant,
            int points, String extraData, Long duration) {
        variant.getClass();
        // State is "ON_" when there is no parent variant, otherwise "OFF_", followed by the points
        // bucket. For example, no parent and 12 points give ON_p10_19. Mask 40 keeps the
        // time-bucket segment and extraData but nulls game_instance_id.
        return (LinkedHashMap) MapsKt.plus(buildStateParams(((variant.parentVariant() == null ? "ON" : "OFF") + "_" +
                (points <= 0 ? "p0" : points < 10 ? "p1_9" : points < 20 ? "p10_19" : points < 40 ? "p20_39" : "p40plus")),
                category, action, label),
                buildEventParams$default(this, variant, "multi_player", timeBucket(duration.longValue()), extraData, null, 40));
    }

    public final LinkedHashMap buildModeParams(String category, String action, int mode, GameVariant variant) {
        // Mode 1 maps to single_player, 2 to multi_player and anything else to online. Label
        // becomes action + "_mode" + mode, for example "start_mode2". A null action makes the
        // StringBuilder constructor throw NullPointerException.
        return (LinkedHashMap) MapsKt.plus(buildAutoDrawParams$default(1, category, action,
                new StringBuilder(action).append("_mode").append(mode).toString()),
                buildEventParams$default(this, variant, mode != 1 ? mode != 2 ? "online" : "multi_player" : "single_player",
                        null, null, null, 60));
    }
}
