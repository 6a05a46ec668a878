/*
 * Turns a GameVariant into the board object that runs a game. Each rule set has one board class,
 * and its forced and optional-jump variants share that class, differing only in the boolean
 * passed. The other five arguments go unchanged, in the same order, to every constructor, so the
 * factory holds no state of its own.
 */
package unnamed;

import android.view.ViewGroup;

import com.selrivio.checkers.model.GameData;
import com.selrivio.checkers.model.GameVariant;
import com.selrivio.checkers.view.activity.BaseGamePlayActivity;

/** Builds the board of a game of the given variant on the game screen. */
public final class GameFactory {
    /**
     * Private, so the class is never instantiated; create is static.
     */
    private GameFactory() {
    }

    /**
     * Maps each variant to its board; the boolean is true for forced-jump variants and false for
     * the optional-jump ones. Unknown variants fall to the default case and get American checkers
     * with forced jumps.
     */
    public static GameBoard create(GameVariant variant, BaseGamePlayActivity activity, ViewGroup rootView, ViewGroup overlayContainer, int gameMode, GameData gameData) {
        // forced jumps
        switch (variant) {
            // default sits before AMERICAN_CHECKERS with no return of its own, so control falls
            // into that case. A variant with no case here becomes forced-jump American checkers
            // rather than an error. A null variant never gets this far, since switching on a null
            // enum throws NullPointerException.
            default:
            case AMERICAN_CHECKERS:
                return new AmericanCheckersGame(gameMode, true, activity, rootView, overlayContainer, gameData);
            case INTERNATIONAL_CHECKERS:
                // Every case returns at once, so no case falls into the next; only default shares
                // a body.
                return new InternationalCheckersGame(gameMode, true, activity, rootView, overlayContainer, gameData);
            case RUSSIAN_CHECKERS:
                return new RussianCheckersBoard(gameMode, true, activity, rootView, overlayContainer, gameData);
            case BRAZILIAN_CHECKERS:
                return new BrazilianCheckersGame(gameMode, true, activity, rootView, overlayContainer, gameData);
            case SPANISH_CHECKERS:
                return new SpanishCheckersGame(gameMode, true, activity, rootView, overlayContainer, gameData);
            case ITALIAN_CHECKERS:
                return new ItalianCheckersGame(gameMode, true, activity, rootView, overlayContainer, gameData);
            case CZECH_CHECKERS:
                return new CzechCheckersBoard(gameMode, true, activity, rootView, overlayContainer, gameData);
            case THAI_CHECKERS:
                return new ThaiCheckersBoard(gameMode, true, activity, rootView, overlayContainer, gameData);
            case TURKISH_CHECKERS:
                return new TurkishCheckersBoard(gameMode, true, activity, rootView, overlayContainer, gameData);
            case POOL_CHECKERS:
                return new PoolCheckersGame(gameMode, true, activity, rootView, overlayContainer, gameData);
            case GHANAIAN_CHECKERS:
                return new GhanaianCheckers(gameMode, true, activity, rootView, overlayContainer, gameData);
            case NIGERIAN_CHECKERS:
                return new NigerianCheckersGame(gameMode, true, activity, rootView, overlayContainer, gameData);
            case CANADIAN_CHECKERS:
                return new CanadianCheckersGame(gameMode, true, activity, rootView, overlayContainer, gameData);
            case SRILANKAN_CHECKERS:
                // Each group lists the same fourteen rule sets in the same order, so the two
                // groups can be checked against each other line by line.
                return new SriLankanCheckersGame(gameMode, true, activity, rootView, overlayContainer, gameData);
            // optional jumps
            case AMERICAN_CHECKERS_OPTIONAL_JUMP:
                // Same class as the AMERICAN_CHECKERS case above, with false instead of true. Each
                // optional-jump case mirrors its forced case this way, so a rule change in a board
                // class reaches both.
                return new AmericanCheckersGame(gameMode, false, activity, rootView, overlayContainer, gameData);
            case INTERNATIONAL_CHECKERS_OPTIONAL_JUMP:
                // For example, INTERNATIONAL_CHECKERS_OPTIONAL_JUMP builds
                // InternationalCheckersGame with false, and INTERNATIONAL_CHECKERS builds it with
                // true.
                return new InternationalCheckersGame(gameMode, false, activity, rootView, overlayContainer, gameData);
            case RUSSIAN_CHECKERS_OPTIONAL_JUMP:
                return new RussianCheckersBoard(gameMode, false, activity, rootView, overlayContainer, gameData);
            case BRAZILIAN_CHECKERS_OPTIONAL_JUMP:
                return new BrazilianCheckersGame(gameMode, false, activity, rootView, overlayContainer, gameData);
            case SPANISH_CHECKERS_OPTIONAL_JUMP:
                return new SpanishCheckersGame(gameMode, false, activity, rootView, overlayContainer, gameData);
            case ITALIAN_CHECKERS_OPTIONAL_JUMP:
                return new ItalianCheckersGame(gameMode, false, activity, rootView, overlayContainer, gameData);
            case CZECH_CHECKERS_OPTIONAL_JUMP:
                return new CzechCheckersBoard(gameMode, false, activity, rootView, overlayContainer, gameData);
            case THAI_CHECKERS_OPTIONAL_JUMP:
                return new ThaiCheckersBoard(gameMode, false, activity, rootView, overlayContainer, gameData);
            case TURKISH_CHECKERS_OPTIONAL_JUMP:
                return new TurkishCheckersBoard(gameMode, false, activity, rootView, overlayContainer, gameData);
            case POOL_CHECKERS_OPTIONAL_JUMP:
                return new PoolCheckersGame(gameMode, false, activity, rootView, overlayContainer, gameData);
            case GHANAIAN_CHECKERS_OPTIONAL_JUMP:
                return new GhanaianCheckers(gameMode, false, activity, rootView, overlayContainer, gameData);
            case NIGERIAN_CHECKERS_OPTIONAL_JUMP:
                return new NigerianCheckersGame(gameMode, false, activity, rootView, overlayContainer, gameData);
            case CANADIAN_CHECKERS_OPTIONAL_JUMP:
                return new CanadianCheckersGame(gameMode, false, activity, rootView, overlayContainer, gameData);
            case SRILANKAN_CHECKERS_OPTIONAL_JUMP:
                // A new variant needs its own case in one of these two groups. Without one it
                // lands in default and is played as forced-jump American checkers.
                return new SriLankanCheckersGame(gameMode, false, activity, rootView, overlayContainer, gameData);
        }
    }
}
