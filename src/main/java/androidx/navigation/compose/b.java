/*
 * Rebuilds a navigation controller from a saved Bundle: invoke casts its argument to Bundle,
 * creates a controller for the stored context, restores the saved state into it and returns it.
 */
package androidx.navigation.compose;

import android.content.Context;
import android.os.Bundle;

import androidx.navigation.NavController;

import unnamed.FieldTransform;

public final class b implements FieldTransform {
    public final Context a;

    public b(Context context) {
        this.a = context;
    }

    @Override
    public final Object invoke(Object obj) {
        Bundle bundle = (Bundle) obj;
        NavController controller = NavHostControllerKt__NavHostController_androidKt.createNavController(this.a);
        controller.restoreState(bundle);
        return controller;
    }
}
