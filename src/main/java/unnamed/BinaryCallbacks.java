/*
 * Packs the arguments for one of two composable calls into a two-argument callback, and the
 * constructor used fixes which call invoke makes. Kind 0 hands a navigation controller, graph,
 * modifier and four lambdas to the Compose NavHost; kind 1 hands a ready view state, league type
 * and three actions to PastLeagueScreenKt.readyContentWrapper. Fields are typed loosely and reused
 * across kinds, so each field's real type depends on kind and invoke casts it back. invoke expects
 * a Composer and an Integer as its two arguments.
 */
package unnamed;

import androidx.navigation.compose.NavHostKt;

import com.selrivio.inappmarket.data.entity.LeagueType;
import com.selrivio.inappmarket.ui.screen.pastleague.PastLeagueScreenKt;
import com.selrivio.inappmarket.ui.screen.pastleague.PastLeagueViewState;
import com.selrivio.inappmarket.ui.theme.league.LeagueTheme;

public final class BinaryCallbacks implements BinaryFunction2 {
    public final int kind;
    public final Object navArg;
    public final FieldTransform contentLambda;
    public final SignalListenerBase leftLambda;
    public final SignalListenerBase rightLambda;
    public final Object extraArg;
    public final int flagsA;
    public final int flagsB;
    public final Object stateArg;
    public final Object typeArg;
    public final LayoutModifier themeArg;

    /**
     * Kind 0: navArg holds the Modifier and themeArg the LayoutModifier, while leftLambda,
     * rightLambda and extraArg all hold FieldTransform values.
     */
    public BinaryCallbacks(NavigationController stateArg, NavGraph typeArg, LayoutModifier themeArg, Modifier navArg,
               FieldTransform contentLambda, FieldTransform leftLambda, FieldTransform rightLambda,
               FieldTransform extraArg, int flagsA, int flagsB) {
        this.kind = 0;
        this.stateArg = stateArg;
        this.typeArg = typeArg;
        this.themeArg = themeArg;
        this.navArg = navArg;
        this.contentLambda = contentLambda;
        this.leftLambda = leftLambda;
        this.rightLambda = rightLambda;
        this.extraArg = extraArg;
        this.flagsA = flagsA;
        this.flagsB = flagsB;
    }

    /**
     * Kind 1: navArg, leftLambda and rightLambda hold Action values and extraArg holds a
     * LeagueTheme.
     */
    public BinaryCallbacks(PastLeagueViewState.Ready stateArg, LeagueType typeArg, FieldTransform contentLambda,
               Action navArg, Action leftLambda, Action rightLambda, LayoutModifier themeArg,
               LeagueTheme extraArg, int flagsA, int flagsB) {
        this.kind = 1;
        this.stateArg = stateArg;
        this.typeArg = typeArg;
        this.contentLambda = contentLambda;
        this.navArg = navArg;
        this.leftLambda = leftLambda;
        this.rightLambda = rightLambda;
        this.themeArg = themeArg;
        this.extraArg = extraArg;
        this.flagsA = flagsA;
        this.flagsB = flagsB;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        int kind = this.kind;
        Object extraArg = this.extraArg;
        SignalListenerBase rightLambda = this.rightLambda;
        SignalListenerBase leftLambda = this.leftLambda;

        Object obj = this.stateArg;
        // Only kind 0 reaches the NavHost; every other kind value falls through to the kind 1
        // call.
        if (kind == 0) {
            NavigationController controller = (NavigationController) obj;
            NavGraph graph = (NavGraph) this.typeArg;
            Modifier modifier = (Modifier) this.navArg;
            FieldTransform left = (FieldTransform) leftLambda;
            FieldTransform right = (FieldTransform) rightLambda;
            FieldTransform extra = (FieldTransform) extraArg;
            // In this branch p1 is only cast and unboxed, so a null or non-Integer p1 still fails
            // here even though its value is not passed on.
            Composer composer = (Composer) p0;
            ((Integer) p1).intValue();
            // The lowest bit of flagsA is set before it goes through Context2.mixBits; flagsB
            // passes unchanged.
            NavHostKt.NavHost(controller, graph, this.themeArg, modifier, this.contentLambda, left, right, extra, composer, Context2.mixBits(this.flagsA | 1), this.flagsB);
            return Unit.INSTANCE;
        }
        return PastLeagueScreenKt.readyContentWrapper(
                (PastLeagueViewState.Ready) obj,
                (LeagueType) this.typeArg,
                this.contentLambda,
                (Action) this.navArg,
                (Action) leftLambda,
                (Action) rightLambda,
                this.themeArg,
                (LeagueTheme) extraArg, this.flagsA, this.flagsB, (Composer) p0, (Integer) p1);
    }
}
