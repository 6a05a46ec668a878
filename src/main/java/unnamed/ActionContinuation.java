/*
 * A coroutine body class where one class stands for eight small suspend lambdas, chosen by
 * caseIndex and all sharing one ActionHandler. invoke builds a fresh copy through create with the
 * same handler and case, then runs that copy's invokeSuspend straight away with the unit value.
 * invokeSuspend checks the resumed result before calling the handler, so a failure result can stop
 * the call. Cases 0, 3 and 6 call handlePrimary, and every other case calls handleSecondary. The
 * body never suspends, so invoke always returns unit once the handler has run.
 */
package unnamed;

public final class ActionContinuation extends SuspendLambdaBase implements BinaryFunction2 {
    /**
     * Selects the body. create maps any value other than 0 through 6 to 7, and invokeSuspend sends
     * such values to its default branch, which calls handleSecondary.
     */
    public final int caseIndex;
    /**
     * The handler every copy made by create keeps, so all copies of one lambda act on the same
     * object.
     */
    public final ActionHandler handler;

    public ActionContinuation(ActionHandler handler, Continuation3 continuation, int caseIndex) {
        super(2, continuation);
        this.caseIndex = caseIndex;
        this.handler = handler;
    }

    @Override
    public final Continuation3 create(Object value, Continuation3 continuation) {
        // Makes a new instance bound to the given continuation with the same handler and case; the
        // value argument is ignored. For example, caseIndex 9 gives a copy whose caseIndex is 7,
        // which still takes the same default body.
        int caseIndex = this.caseIndex;
        ActionHandler handler = this.handler;
        switch (caseIndex) {
            case 0:
                return new ActionContinuation(handler, continuation, 0);
            case 1:
                return new ActionContinuation(handler, continuation, 1);
            case 2:
                return new ActionContinuation(handler, continuation, 2);
            case 3:
                return new ActionContinuation(handler, continuation, 3);
            case 4:
                return new ActionContinuation(handler, continuation, 4);
            case 5:
                return new ActionContinuation(handler, continuation, 5);
            case 6:
                return new ActionContinuation(handler, continuation, 6);
            default:
                return new ActionContinuation(handler, continuation, 7);
        }
    }

    @Override
    public final Object invoke(Object scopeArg, Object continuationArg) {
        int caseIndex = this.caseIndex;
        UnitValue unit = UnitValue.INSTANCE;
        // The scope is cast only to be passed on to create, which does not use it; a wrong type
        // fails here with a ClassCastException.
        LaunchScope coroutineScope = (LaunchScope) scopeArg;
        Continuation3 continuation = (Continuation3) continuationArg;
        switch (caseIndex) {
            case 0:
                ((ActionContinuation) create(coroutineScope, continuation)).invokeSuspend(unit);
                return unit;
            case 1:
                ((ActionContinuation) create(coroutineScope, continuation)).invokeSuspend(unit);
                return unit;
            case 2:
                ((ActionContinuation) create(coroutineScope, continuation)).invokeSuspend(unit);
                return unit;
            case 3:
                ((ActionContinuation) create(coroutineScope, continuation)).invokeSuspend(unit);
                return unit;
            case 4:
                ((ActionContinuation) create(coroutineScope, continuation)).invokeSuspend(unit);
                return unit;
            case 5:
                ((ActionContinuation) create(coroutineScope, continuation)).invokeSuspend(unit);
                return unit;
            case 6:
                ((ActionContinuation) create(coroutineScope, continuation)).invokeSuspend(unit);
                return unit;
            default:
                ((ActionContinuation) create(coroutineScope, continuation)).invokeSuspend(unit);
                return unit;
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        int caseIndex = this.caseIndex;
        UnitValue unit = UnitValue.INSTANCE;
        ActionHandler handler = this.handler;
        switch (caseIndex) {
            case 0:
                // Runs first in every branch, so a failure result reaches the handler in no case.
                ResultChecks.throwOnFailure(result);
                handler.handlePrimary();
                return unit;
            case 1:
                ResultChecks.throwOnFailure(result);
                handler.handleSecondary();
                return unit;
            case 2:
                ResultChecks.throwOnFailure(result);
                handler.handleSecondary();
                return unit;
            case 3:
                ResultChecks.throwOnFailure(result);
                handler.handlePrimary();
                return unit;
            case 4:
                ResultChecks.throwOnFailure(result);
                handler.handleSecondary();
                return unit;
            case 5:
                ResultChecks.throwOnFailure(result);
                handler.handleSecondary();
                return unit;
            case 6:
                ResultChecks.throwOnFailure(result);
                handler.handlePrimary();
                return unit;
            default:
                ResultChecks.throwOnFailure(result);
                handler.handleSecondary();
                return unit;
        }
    }
}
