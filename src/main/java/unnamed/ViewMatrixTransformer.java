/*
 * Builds in the given array the transform from a view's local coordinates to window coordinates by
 * composing, from the top ancestor down, each view's negated scroll, its position and its own
 * matrix. apply resets the output first; transformView recurses to the parent before adding the
 * child's terms, so ancestors are applied first. The matrix field is reused as scratch at each
 * step, so calls running at once on one instance would overwrite each other.
 */
package unnamed;

import android.graphics.Matrix;
import android.view.View;
import android.view.ViewParent;

import java.util.ArrayList;

public final class ViewMatrixTransformer implements ViewMatrixApplier {
    public final int[] viewLocation;
    public final float[] matrix;

    public ViewMatrixTransformer(int i, int i2) {
        this.viewLocation = new int[]{i, i2};
        this.matrix = new float[]{0f, 1f};
    }

    /**
     * Evenly spaced fractions from 0 to 1 pair with the given ints, so three ints get 0, 0.5 and
     * 1.
     */
    public ViewMatrixTransformer(int i, int i2, int i3) {
        this.viewLocation = new int[]{i, i2, i3};
        this.matrix = new float[]{0f, 0.5f, 1f};
    }

    /**
     * Values pair by index, so list2 must hold at least as many elements as list.
     */
    public ViewMatrixTransformer(ArrayList list, ArrayList list2) {
        int size = list.size();
        this.viewLocation = new int[size];
        this.matrix = new float[size];
        for (int i = 0; i < size; i++) {
            this.viewLocation[i] = (Integer) list.get(i);
            this.matrix[i] = (Float) list2.get(i);
        }
    }

    public ViewMatrixTransformer(float[] matrix) {
        this.matrix = matrix;
        this.viewLocation = new int[2];
    }

    @Override
    public void apply(View view, float[] matrix) {
        MatrixOps.reset(matrix);
        transformView(view, matrix);
    }

    public void transformView(View view, float[] matrix) {
        ViewParent parent = view.getParent();
        // Only a View parent continues the recursion; the topmost view uses its location in the
        // window instead of left and top.
        if (parent instanceof View) {
            transformView((View) parent, matrix);
            // Scroll is negated and applied before the position offset, so content scrolled by 30
            // pixels moves 30 pixels back.
            float scrollX = -(float) view.getScrollX();
            float scrollY = -(float) view.getScrollY();
            float[] scratch = this.matrix;
            MatrixOps.reset(scratch);
            MatrixOps.translate(scratch, scrollX, scrollY);
            FloatMatrices.multiplyInPlace(matrix, scratch);
            float left = view.getLeft();
            float top = view.getTop();
            float[] scratch2 = this.matrix;
            MatrixOps.reset(scratch2);
            MatrixOps.translate(scratch2, left, top);
            FloatMatrices.multiplyInPlace(matrix, scratch2);
        } else {
            int[] location = this.viewLocation;
            // getLocationInWindow writes x and y into the first two slots, so viewLocation needs
            // at least two elements.
            view.getLocationInWindow(location);
            float scrollX2 = -(float) view.getScrollX();
            float scrollY2 = -(float) view.getScrollY();
            float[] scratch3 = this.matrix;
            MatrixOps.reset(scratch3);
            MatrixOps.translate(scratch3, scrollX2, scrollY2);
            FloatMatrices.multiplyInPlace(matrix, scratch3);
            float f = location[0];
            float f2 = location[1];
            float[] scratch4 = this.matrix;
            MatrixOps.reset(scratch4);
            MatrixOps.translate(scratch4, f, f2);
            FloatMatrices.multiplyInPlace(matrix, scratch4);
        }
        // The view's own transform matrix is multiplied in last and skipped when it is identity,
        // saving a copy and a multiply.
        Matrix matrix2 = view.getMatrix();
        if (!matrix2.isIdentity()) {
            float[] scratch5 = this.matrix;
            AndroidMatrices.copyFrom(matrix2, scratch5);
            FloatMatrices.multiplyInPlace(matrix, scratch5);
        }
    }
}
