/*
 * Records whether the target node is ever passed to onLocalsAssigned. The test is by identity, and
 * matched never goes back to false.
 */
package unnamed;

public final class TargetMatcher implements LocalsListener {
    public boolean matched;
    public final ValueNode target;

    public TargetMatcher(ValueNode target) {
        this.target = target;
    }

    @Override
    public final void onLocalsAssigned(InstructionNode insn, Object value) {
        if (value == this.target) {
            matched = true;
        }
    }
}
