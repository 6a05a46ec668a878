/*
 * Click listener for a row view. When ClickGuard allows the click, it plays the bounce animation
 * on one of the holder's text views. It gives an AnimationEndListener both that animation and a
 * freshly built action for the row's item and adapter. Which text view and action are used depends
 * on variant, which only the chosen constructor sets.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.selrivio.checkers.R;
import com.selrivio.inappmarket.utils.ClickGuard;

public final class BounceClickListener2 implements View.OnClickListener {
    /**
     * 0 drives the fourth text view and any other value the fifth; fixed at construction.
     */
    public final int variant;

    public final ViewHolder holder;
    public final RowItem item;

    public final RowAdapter adapter;

    /**
     * Argument order (holder, adapter, item) selects variant 0; the overload at the end takes
     * (holder, item, adapter) and selects 1.
     */
    public BounceClickListener2(ViewHolder viewHolder, RowAdapter rowAdapter, RowItem rowItem) {
        this.variant = 0;
        this.holder = viewHolder;
        this.adapter = rowAdapter;
        this.item = rowItem;
    }

    @Override
    public final void onClick(View view) {
        switch (this.variant) {
            case 0:
                View fourthView = this.holder.fourthText;
                Context context = fourthView.getContext();
                RowAdapter rowAdapter = this.adapter;
                RowItem rowItem = this.item;
                // The action is built before the guard check, so a rejected click still creates
                // one but never attaches it to an animation.
                DeferredAction action = new DeferredAction(19, rowAdapter, rowItem);
                ClickGuard clickGuard = ClickGuard.INSTANCE;
                if (clickGuard.allowClick(fourthView)) {
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.bounce);
                    animation.setAnimationListener(new AnimationEndListener(1, animation, action));
                    fourthView.startAnimation(animation);
                }
                break;
            default:
                View fifthView = this.holder.fifthText;
                Context fifthContext = fifthView.getContext();
                RowItem fifthItem = this.item;
                RowAdapter fifthAdapter = this.adapter;
                PendingAction fifthAction = new PendingAction(16, fifthItem, fifthAdapter);
                ClickGuard fifthClickGuard = ClickGuard.INSTANCE;
                if (fifthClickGuard.allowClick(fifthView)) {
                    Animation fifthAnimation = AnimationUtils.loadAnimation(fifthContext, R.anim.bounce);
                    fifthAnimation.setAnimationListener(new AnimationEndListener(1, fifthAnimation, fifthAction));
                    fifthView.startAnimation(fifthAnimation);
                }
                break;
        }
    }

    public BounceClickListener2(ViewHolder viewHolder, RowItem rowItem, RowAdapter rowAdapter) {
        this.variant = 1;
        this.holder = viewHolder;
        this.item = rowItem;
        this.adapter = rowAdapter;
    }
}
