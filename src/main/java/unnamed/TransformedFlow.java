/*
 * A flow that wraps each downstream collector in a TransformingCollector carrying the repository,
 * the listener and a fixed 2, then collects the source into that wrapper.
 */
package unnamed;

public final class TransformedFlow implements FlowSource {
   public final FlowSource source;
   public final Repository repository;
   public final ModeFunction asyncListener;

   public TransformedFlow(FlowSource source, Repository repository, ModeFunction asyncListener) {
      super();
      this.source = source;
      this.repository = repository;
      this.asyncListener = asyncListener;
   }

   @Override
   public final Object collect(FlowSink collector, Continuation1 continuation) {
      ModeFunction asyncListener = this.asyncListener;
      Repository sink = this.repository;
      TransformingCollector mapping = new TransformingCollector(collector, sink, asyncListener, 2);
      Object result = this.source.collect(mapping, continuation);
      // COROUTINE_SUSPENDED is passed back unchanged so the caller suspends too; any other result
      // becomes Unit.INSTANCE.
      if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
         return result;
      }
      return Unit.INSTANCE;
   }
}
