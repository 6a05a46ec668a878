/*
 * Adapts an ActionTarget to Action: invoke calls perform on the target and then returns
 * UnitResult.INSTANCE.
 */
package unnamed;

public final class ReturnUnitAction implements Action {

    public final int mode;
    public final ActionTarget target;

    public ReturnUnitAction(ActionTarget actionTarget, int mode) {
        this.mode = mode;
        this.target = actionTarget;
    }

    @Override
    public final Object invoke() {
        int mode = this.mode;
        UnitResult unit = UnitResult.INSTANCE;
        ActionTarget actionTarget = this.target;
        switch (mode) {
            case 0:
                // An exception from perform propagates, and no unit is returned in that case.
                actionTarget.perform();
                return unit;
            default:
                actionTarget.perform();
                return unit;
        }
    }
}
