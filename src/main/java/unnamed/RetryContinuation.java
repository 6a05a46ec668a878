/*
 * Holds the suspended state of runWithRetry; on resume it stores the result, sets the sign bit of
 * label and calls runWithRetry again with itself.
 */
package unnamed;

public final class RetryContinuation extends ContinuationImpl {
  public RetryTarget L$0;
  public RetryHandle L$1;
  public Object result;
  public int label;

  @Override
  public final Object invokeSuspend(Object $result) {
    this.result = $result;
    this.label |= Integer.MIN_VALUE;
    return FetchRewardsClientKtx.runWithRetry(null, 0L, this);
  }

  public RetryContinuation(Continuation completion) {
    super(completion);
  }
}
