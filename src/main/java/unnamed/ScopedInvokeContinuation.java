/*
 * Runs a two-argument suspending block on a receiver, and label tracks progress. The first resume
 * invokes the block with this as its continuation, and the second returns the block's result. Any
 * later resume logs an error and returns null.
 */
package unnamed;

public final class ScopedInvokeContinuation extends BaseContinuation
{
    public final Continuation3 receiver;
    public final BinaryFunction2 block;
    public int label;

    public ScopedInvokeContinuation(Continuation3 completion, Continuation3 receiver, BinaryFunction2 block)
    {
        super(completion);
        this.receiver = receiver;
        this.block = block;
    }

    @Override
    public final Object invokeSuspend(Object result)
    {
        int label = this.label;
        Object o;
        switch (label)
        {
            case 0:
                // Advances label before the block runs, so a resumption after suspension takes
                // case 1.
                this.label = 1;
                ResultChecks.throwOnFailure(result);
                BinaryFunction2 b = block;
                FunctionTypeCheck.checkArity(2, b);
                o = ((BinaryFunction2) b).invoke(receiver, this);
                return o;
            case 1:
                this.label = 2;
                ResultChecks.throwOnFailure(result);
                return result;
        }

        Logger3.logError("This coroutine had already completed");

        return null;
    }

}
