package unnamed;

/**
 * A continuation that can be cancelled while it is suspended.
 */
public interface CancellableContinuation extends Continuation {
  /**
   * tryResume yields a ResumeToken, and completeResume accepts an Object token.
   */
  ResumeToken tryResume(Object value, Function3 onCancellation);
  boolean cancel(Throwable th);
  void resume(Object value, Function3 onCancellation);
  void completeResume(Object token);
  boolean isActive();
}
