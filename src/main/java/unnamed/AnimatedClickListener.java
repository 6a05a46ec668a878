/*
 * Handles a click on a piece tile by playing a bounce animation on the tile's container and
 * running a deferred action when the animation ends. The constructor captures the tile binding,
 * adapter, equip flag, product and view holder. onClick packs the last four into a ClickAction,
 * drops the click if ClickGuard rejects it for the container, and otherwise hands the action to an
 * AnimationEndListener.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.selrivio.checkers.R;
import com.selrivio.inappmarket.data.entity.IAMUserProduct;
import com.selrivio.inappmarket.utils.ClickGuard;

public final class AnimatedClickListener implements View.OnClickListener {

    public final PieceTileBinding view;
    public final PieceTileAdapter activity;
    public final boolean canEquip;
    public final IAMUserProduct item;
    public final PieceTileViewHolder callback;

    public AnimatedClickListener(PieceTileBinding clickOwner, PieceTileAdapter adapter, boolean z, IAMUserProduct iAMUserProduct, PieceTileViewHolder callbacks) {
        this.view = clickOwner;
        this.activity = adapter;
        this.canEquip = z;
        this.item = iAMUserProduct;
        this.callback = callbacks;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ConstraintLayout constraintLayout = (ConstraintLayout) this.view.tileContainer;
        PieceTileAdapter adapter = this.activity;
        Context context = adapter.context;
        ClickAction clickAction = new ClickAction(this.canEquip, adapter, this.item, this.callback);
        // A click refused by the guard returns before any animation starts, so the action is never
        // handed to a listener.
        if (!ClickGuard.INSTANCE.allowClick(constraintLayout)) {
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.bounce);
        // The listener is attached before startAnimation so it is already in place when the bounce
        // begins.
        animation.setAnimationListener(new AnimationEndListener(1, animation, clickAction));
        constraintLayout.startAnimation(animation);
    }
}
