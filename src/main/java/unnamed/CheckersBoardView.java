/*
 * A view group that holds one HostedView child, kept in both the cells and cellViews lists and
 * attached as a real child. The view measures itself as zero by zero, places nothing in onLayout
 * and drops layout requests. It is tagged so that it is left out of inspector tools.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import com.selrivio.checkers.R;

import java.util.ArrayList;

public final class CheckersBoardView extends ViewGroup {
    public final SlotRegistry animator;
    public final ArrayList cellViews;
    public final ArrayList cells;
    public final int maxChildren;
    public int selectedIndex;

    public CheckersBoardView(Context context) {
        super(context);
        this.maxChildren = 5;
        ArrayList arrayList = new ArrayList();
        this.cells = arrayList;
        ArrayList arrayList2 = new ArrayList();
        this.cellViews = arrayList2;
        this.animator = new SlotRegistry(14);
        // The view measures as 0x0, so without this its child would be clipped to an empty area.
        setClipChildren(false);
        HostedView hostedView = new HostedView(context);
        addView(hostedView);
        arrayList.add(hostedView);
        arrayList2.add(hostedView);
        // The selection starts at 1 while only one cell, at index 0, exists.
        this.selectedIndex = 1;
        setTag(R.id.hide_in_inspector_tag, Boolean.TRUE);
    }

    @Override // android.view.ViewGroup, android.view.View
    public final void onLayout(boolean z, int i, int i2, int i3, int i4) {
    }

    @Override // android.view.View
    public final void onMeasure(int i, int i2) {
        // The view ignores the parent's measure specs, so it takes no space in its parent's
        // layout.
        setMeasuredDimension(0, 0);
    }

    /**
     * This does not call super, so a layout change in the child never triggers a layout pass up
     * the hierarchy.
     */
    @Override // android.view.View
    public final void requestLayout() {
    }
}
