/*
 * Abstract dispatcher type whose subclasses must supply an EventLoopRef through getEventLoop.
 */
package unnamed;

public abstract class CoroutineDispatcherBase extends DispatcherFoundation {
    public abstract EventLoopRef getEventLoop();
}
