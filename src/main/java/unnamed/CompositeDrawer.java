/*
 * Draws a group of shadow operations as one: draw walks the child list in order and forwards the
 * renderer, alpha and canvas to each child.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;

import java.util.ArrayList;
import java.util.Iterator;

public final class CompositeDrawer extends ShadowOperation {
    public final ArrayList children;
    public final Matrix matrix;

    public CompositeDrawer(ArrayList arrayList, Matrix matrix) {
        this.children = arrayList;
        this.matrix = matrix;
    }

    @Override
    public final void draw(Matrix parent, ShadowDrawer shadowRenderer, int rootAlpha, Canvas canvas) {
        // Each child gets this drawer's stored matrix in place of the parent matrix argument.
        Iterator it = this.children.iterator();
        while (it.hasNext()) {
            ((ShadowOperation) it.next()).draw(this.matrix, shadowRenderer, rootAlpha, canvas);
        }
    }
}
