/*
 * Callback contract with one method that receives a ResourceName and one that receives a
 * ResourceUpdate.
 */
package unnamed;

public interface ChangeListener {

    void onResourceName(ResourceName resourceName);

    void onResourceUpdate(ResourceUpdate resourceUpdate);

}
