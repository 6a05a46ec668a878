/*
 * Callback interface with one method that receives a boolean.
 */
package unnamed;

public interface FlagListener {
   void onChanged(boolean flag);
}
