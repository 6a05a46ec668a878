/*
 * Implements a two-argument function whose behaviour is picked by the kind set at construction.
 * invoke casts both arguments to the types that kind expects, so a mismatched argument throws
 * ClassCastException. The kinds cover sign-in outcomes and a timeout, player-card selection,
 * scroll measurement, and three steps that fold thread-context elements. They also cover
 * timeout-config parsing and single-player game counts, while any other kind parses a string with
 * a map.
 */
package unnamed;

import com.selrivio.checkers.model.GameVariant;
import com.selrivio.checkers.model.Level;
import com.selrivio.inappmarket.ui.screen.friends.SocialPlayerCard;
import com.selrivio.inappmarket.ui.screen.friends.SocialScreenKt;
import com.selrivio.sdk.client.signin.v2.SignInManagerV2;
import com.inmobi.unification.sdk.model.initialization.TimeoutConfigurations;

import java.util.Map;

import org.json.JSONObject;

public final class Function2Dispatcher implements BinaryFunction2 {
    public final int kind;

    public Function2Dispatcher(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.kind) {
            case 0:
                return SignInManagerV2.runGuardOutcome((Boolean) p1, (Boolean) p2);
            case 1:
                return SignInManagerV2.scheduleTimeout((Long) p1, (Action) p2);
            case 2:
                return SignInManagerV2.recordRetryOutcome((Boolean) p1, (Boolean) p2);
            case 3:
                return SocialScreenKt.selectPlayerCard((Integer) p1, (SocialPlayerCard) p2);
            case 4: {
                MeasureReceiver receiver = (MeasureReceiver) p1;
                ScrollConfig config = (ScrollConfig) p2;
                // Passes a snapshot of the scroll state, plus true only when the axis value is
                // Vertical.
                return ArrayUtils2.build(config.state.snapshot(), (ScrollAxis) config.axis.getValue() == ScrollAxis.Vertical);
            }
            // Counts thread-state elements while folding a context; any element that is not thread
            // state returns the accumulator unchanged.
            case 5: {
                ContextElement element = (ContextElement) p2;
                if (!(element instanceof ThreadStateElement)) {
                    return p1;
                }
                Integer num = p1 instanceof Integer ? (Integer) p1 : null;
                int count = 1;
                if (num != null) {
                    p1 = num;
                    count = ((Integer) p1).intValue();
                }
                // A non-Integer accumulator counts as 1. Folding from 0, the first thread-state
                // element returns the element itself, the next sees a non-Integer and gives 2, and
                // the one after that gives 3.
                return count == 0 ? element : Integer.valueOf(count + 1);
            }
            case 6: {
                ThreadStateElement current = (ThreadStateElement) p1;
                ContextElement element = (ContextElement) p2;
                // Keeps the first thread-state element found; once current is non-null, later
                // elements are ignored.
                return current != null ? current : element instanceof ThreadStateElement ? (ThreadStateElement) element : null;
            }
            case 7: {
                ThreadStates states = (ThreadStates) p1;
                ContextElement element = (ContextElement) p2;
                if (element instanceof ThreadStateElement) {
                    ThreadStateElement stateElement = (ThreadStateElement) element;
                    // Each thread-state element updates the thread context, and the previous value
                    // and the element are stored at the same slot before index advances. Index 0
                    // fills slot 0 and becomes 1; both arrays need room, or the write throws
                    // ArrayIndexOutOfBoundsException.
                    Object previous = stateElement.updateThreadContext(states.context);
                    Object[] values = states.values;
                    int index = states.index;
                    values[index] = previous;
                    states.elements[index] = stateElement;
                    states.index = index + 1;
                }
                return states;
            }
            case 8:
                return TimeoutConfigurations.a((JSONObject) p1, ((Integer) p2).intValue());
            case 9: {
                GameVariant variant = (GameVariant) p1;
                Level level = (Level) p2;
                // These getClass calls act as null checks and throw NullPointerException on a null
                // argument.
                variant.getClass();
                level.getClass();
                return Integer.valueOf(variant.singlePlayerDrawCount(level));
            }
            case 10: {
                GameVariant variant2 = (GameVariant) p1;
                Level level2 = (Level) p2;
                variant2.getClass();
                level2.getClass();
                return Integer.valueOf(variant2.singlePlayerLoseCount(level2));
            }
            case 11: {
                GameVariant variant3 = (GameVariant) p1;
                Level level3 = (Level) p2;
                variant3.getClass();
                level3.getClass();
                return Integer.valueOf(variant3.singlePlayerWinCount(level3));
            }
            case 12: {
                GameVariant variant4 = (GameVariant) p1;
                Level level4 = (Level) p2;
                variant4.getClass();
                level4.getClass();
                // Returns the win count, the same value that kind 11 returns.
                return Integer.valueOf(variant4.singlePlayerWinCount(level4));
            }
            default:
                // Reached for any kind outside 0–12, negatives included.
                return com.inmobi.media.xi.a((String) p1, (Map) p2);
        }
    }
}
