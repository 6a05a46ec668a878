/*
 * Singleton whose applyDefaults passes the view straight to ViewSupport.applyDefaults.
 */
package unnamed;

import android.view.View;

public final class ViewHelper {

	public static final ViewHelper INSTANCE = new ViewHelper();

	public final void applyDefaults(View view) {
		ViewSupport.applyDefaults(view);
	}
}
