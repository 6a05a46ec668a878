/*
 * Reads a ValueState in one of 23 branches chosen by kind. Some branches cast the current value,
 * some wrap or invoke it, and the rest hand the state to static helpers of badge, chat, profile
 * and social screen code. Any kind outside 0 to 21 falls through to SocialScreenKt.screenState.
 */
package unnamed;

import com.selrivio.inappmarket.ui.screen.badges.BadgeDetailPopupKt;
import com.selrivio.inappmarket.ui.screen.chat.EmojiChatTooltipKt;
import com.selrivio.inappmarket.ui.screen.friends.SocialScreen;
import com.selrivio.inappmarket.ui.screen.friends.SocialScreenKt;
import com.selrivio.inappmarket.ui.screen.playerprofile.PlayerProfilePopupKt;
import com.selrivio.inappmarket.ui.screen.profile.ProfilePopupHost;
import com.selrivio.inappmarket.ui.screen.profile.ProfileScreenKt;
import com.selrivio.inappmarket.ui.screen.profile.popup.EditProfilePopupKt;

import java.util.List;

/** Zero-argument function that reads the given state in the way selected by {@code kind}. */
public final class LambdaSupplier implements ZeroArgFunction {
  /**
   * Fixed at construction; it picks the branch for every invoke call on this instance.
   */
  public final int kind;
  public final ValueState state;

  public LambdaSupplier(ValueState state, int kind) {
    this.kind = kind;
    this.state = state;
  }

  @Override
  public Object invoke() {
    Object result = null;
    switch (kind) {
      case 0:
        {
          // Kinds 0, 3 and 12 behave the same: a null value is reported to DebugLog and
          // GameOverHandler.onRequiredValueNull, and invoke then returns null rather than
          // throwing.
          LoadedValue value = (LoadedValue) state.getValue();
          if (value != null) {
            result = value;
          } else {
            DebugLog.report("Required value was null.");
            GameOverHandler.onRequiredValueNull();
          }
          return result;
        }
      case 1:
        return BadgeDetailPopupKt.badgeState(state);
      case 2:
        return BadgeDetailPopupKt.popupState(state);
      case 3:
        {
          LoadedValue value = (LoadedValue) state.getValue();
          if (value != null) {
            result = value;
          } else {
            DebugLog.report("Required value was null.");
            GameOverHandler.onRequiredValueNull();
          }
          return result;
        }
      case 4:
        // Only this branch checks for a null state, returning null; the branches that call
        // state.getValue directly would throw NullPointerException on a null state.
        return state != null ? (List) state.getValue() : result;
      case 5:
        return (Boolean) state.getValue();
      case 6:
        return EditProfilePopupKt.profileState(state);
      case 7:
        return EditProfilePopupKt.editState(state);
      case 8:
        return EmojiChatTooltipKt.tooltipState(state);
      case 9:
        // Kinds 9 and 11 wrap the stored SingleArgFunction rather than calling it, in a
        // SingleArgAdapter and a SingleArgHolder respectively.
        return new SingleArgAdapter((SingleArgFunction) state.getValue());
      case 10:
        // The stored value must be a ZeroArgFunction; it is invoked now and its result cast to
        // ProvidedValue.
        return (ProvidedValue) ((ZeroArgFunction) state.getValue()).invoke();
      case 11:
        return new SingleArgHolder((SingleArgFunction) state.getValue());
      case 12:
        {
          LoadedValue value = (LoadedValue) state.getValue();
          if (value != null) {
            result = value;
          } else {
            DebugLog.report("Required value was null.");
            GameOverHandler.onRequiredValueNull();
          }
          return result;
        }
      case 13:
        return PlayerProfilePopupKt.playerState(state);
      case 14:
        return PlayerProfilePopupKt.profileState(state);
      case 15:
        return PlayerProfilePopupKt.popupState(state);
      case 16:
        return ProfilePopupHost.hostState(state);
      case 17:
        return ProfileScreenKt.screenState(state);
      case 18:
        return ProfileScreenKt.profileState(state);
      case 19:
        return SocialScreen.friendsState(state);
      case 20:
        return SocialScreen.requestsState(state);
      case 21:
        return SocialScreenKt.socialState(state);
      default:
        return SocialScreenKt.screenState(state);
    }
  }
}
