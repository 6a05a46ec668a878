/*
 * Single-method callback that receives an Event through onUpdate.
 */
package unnamed;

public interface Reporter {
	void onUpdate(Event event);
}
