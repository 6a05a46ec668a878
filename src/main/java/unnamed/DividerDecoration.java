/*
 * Abstract base whose subclasses draw onto a Canvas for a given RecyclerView through onDraw.
 */
package unnamed;

import android.graphics.Canvas;

import androidx.recyclerview.widget.RecyclerView;

public abstract class DividerDecoration {
    public abstract void onDraw(Canvas canvas, RecyclerView recyclerView);
}
