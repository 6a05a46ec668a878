/*
 * Callback that receives an event payload together with an int argument.
 */
package unnamed;

public interface EventCallback2 {
    void onEvent(EventPayload payload, int i);
}
