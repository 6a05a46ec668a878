/*
 * One function class that replays one of eight composable calls, chosen by kind. It stores
 * arguments at construction and adds the composer and the flags given to invoke. Each constructor
 * fixes kind and fills receiver, param and extra with exactly the values that the matching branch
 * of invoke casts back. Kind 0 replays badge count text. Kinds 1 to 6 replay a ComposeThemeHelper
 * content method for one entity type. Kind 7 replays the quick match screen content.
 */
package unnamed;

import com.selrivio.inappmarket.ui.screen.badges.BadgeListScreenKt;
import com.selrivio.inappmarket.ui.screen.badges.CountTextSize;
import com.selrivio.inappmarket.ui.screen.quickmatch.QuickMatchScreenKt;
import com.selrivio.inappmarket.ui.screen.quickmatch.QuickMatchViewModel;
import com.selrivio.inappmarket.ui.theme.ComposeThemeHelper;
import com.selrivio.sdk.entity.LeaderBoardRow;
import com.selrivio.sdk.entity.OnlineMatchResult;
import com.selrivio.sdk.entity.PlayerInfo;
import com.selrivio.sdk.entity.PlayerProfile;
import com.selrivio.sdk.entity.RecentPlayerInfo;
import com.selrivio.sdk.entity.User;

public final class ScreenContentLambda3 implements BinaryFunction2 {
    /**
     * 0 means count text. 1 to 6 mean User, LeaderBoardRow, OnlineMatchResult, PlayerInfo,
     * RecentPlayerInfo and PlayerProfile, in that order. 7 means quick match.
     */
    public final int kind;
    public final Object receiver;
    public final Object param;
    public final Object extra;
    /**
     * Stored integer flags passed to the target unchanged; where they sit in the argument list
     * differs by branch.
     */
    public final int changed, changed1, defaultFlags;

    @Override
    public final Object invoke(Object composerObject, Object flagsObject) {
        Composer composer = (Composer) composerObject;
        // The second argument must be an Integer; unboxing null throws NullPointerException.
        int intValue = (Integer) flagsObject;
        switch (kind) {
            case 0:
                return BadgeListScreenKt.replayCountText(changed, (CountTextSize) receiver, (CountTextStyle) param, (HostState) extra, changed1, defaultFlags, composer, intValue);
            case 1:
                return ComposeThemeHelper.replayUserContent((ComposeThemeHelper) receiver, (User) param, changed, (HostState) extra, changed1, defaultFlags, composer, intValue);
            case 2:
                return ComposeThemeHelper.replayLeaderBoardRowContent((ComposeThemeHelper) receiver, (LeaderBoardRow) param, changed, (HostState) extra, changed1, defaultFlags, composer, intValue);
            case 3:
                return ComposeThemeHelper.replayOnlineMatchResultContent((ComposeThemeHelper) receiver, (OnlineMatchResult) param, changed, (HostState) extra, changed1, defaultFlags, composer, intValue);
            case 4:
                return ComposeThemeHelper.replayPlayerInfoContent((ComposeThemeHelper) receiver, (PlayerInfo) param, changed, (HostState) extra, changed1, defaultFlags, composer, intValue);
            case 5:
                return ComposeThemeHelper.replayRecentPlayerInfoContent((ComposeThemeHelper) receiver, (RecentPlayerInfo) param, changed, (HostState) extra, changed1, defaultFlags, composer, intValue);
            case 6:
                return ComposeThemeHelper.replayPlayerProfileContent((ComposeThemeHelper) receiver, (PlayerProfile) param, changed, (HostState) extra, changed1, defaultFlags, composer, intValue);
            // Reached for any kind outside 0 to 6. Only the QuickMatchViewModel constructor sets
            // kind 7 and fills the fields this branch casts.
            default:
                return QuickMatchScreenKt.replayQuickMatchScreenContent((QuickMatchViewModel) receiver, (Action) param, (String) extra, changed, changed1, defaultFlags, composer, intValue);
        }
    }

    public ScreenContentLambda3(QuickMatchViewModel viewModel, Action action, String text, int changedFlags, int changedFlags1, int defaults) {
        this.kind = 7;
        this.receiver = viewModel;
        this.param = action;
        this.extra = text;
        this.changed = changedFlags;
        this.changed1 = changedFlags1;
        this.defaultFlags = defaults;
    }

    /**
     * The caller chooses lambdaKind from 1 to 6, and it must match the runtime type of item, or
     * the cast in invoke throws ClassCastException. For example, kind 2 needs a LeaderBoardRow.
     */
    public ScreenContentLambda3(ComposeThemeHelper helper, Object item, int changedFlags, HostState hostState, int changedFlags1, int defaults, int lambdaKind) {
        this.kind = lambdaKind;
        this.receiver = helper;
        this.param = item;
        this.changed = changedFlags;
        this.extra = hostState;
        this.changed1 = changedFlags1;
        this.defaultFlags = defaults;
    }

    /**
     * Sets kind 0. The leading int becomes changed, which is the first argument passed to
     * replayCountText.
     */
    public ScreenContentLambda3(int changedFlags, CountTextSize countTextSize, CountTextStyle countTextStyle, HostState hostState, int changedFlags1, int defaults) {
        this.kind = 0;
        this.receiver = countTextSize;
        this.param = countTextStyle;
        this.extra = hostState;
        this.changed = changedFlags;
        this.changed1 = changedFlags1;
        this.defaultFlags = defaults;
    }
}
