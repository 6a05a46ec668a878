/*
 * Two-argument callback taking a composition handle and an integer. Its mode is fixed by which
 * constructor is used and picks between rendering the host content and building confetti content.
 */
package unnamed;

import com.selrivio.inappmarket.ui.screen.playerprofile.BuddyCelebrationKt;

public final class LambdaInvoker implements BinaryFunction2 {
    public final int mode;
    public final HostState host;
    public final int changed;

    public LambdaInvoker(HostState hostState, int i, int changed) {
        this.mode = 0;
        this.host = hostState;
        this.changed = changed;
    }

    /**
     * This constructor sets mode 1, so invoke takes the default branch.
     */
    public LambdaInvoker(HostState hostState, int changed) {
        this.mode = 1;
        this.host = hostState;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CompositionHandle composer = (CompositionHandle) obj;
        Integer integer = (Integer) obj2;
        switch (this.mode) {
            case 0:
                // Throws NullPointerException when the integer is null, even though only the
                // default branch uses its value.
                integer.getClass();
                HostContent.render(this.host, ChangeFlags.update(1), composer, this.changed);
                return VoidResult.INSTANCE;
            default:
                return BuddyCelebrationKt.confettiContent(this.host, this.changed, composer, integer);
        }
    }
}
