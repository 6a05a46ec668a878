/*
 * Runs one of three UI actions picked by kind, casting the stored payload to the type that action
 * needs: kind 4 hides a popup on a GameRootActivity and reloads ads, kind 8 refreshes a TextView,
 * and any other kind animates an ImageView.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import com.selrivio.GameRootActivity;
import com.selrivio.checkers.view.activity.OnlineGamePlayActivity;
import com.selrivio.inappmarket.utils.IAMUIUtils;

public final class ActionRunnable2 implements Runnable {

    public final int kind;
    public final Object payload;

    public ActionRunnable2(Object payload, int kind) {
        super();
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 4: {
                GameRootActivity self = (GameRootActivity) payload;
                self.hidePopup(false);
                self.reloadAdsIfNetworkRestored();
                break;
            }
            case 8: {
                TextView self = (TextView) payload;
                IAMUIUtils.updateTextView(self);
                break;
            }
            // Any kind other than 4 or 8 lands here, so the payload must then be an ImageView or
            // the cast throws ClassCastException.
            default: {
                ImageView self = (ImageView) this.payload;
                int unused = OnlineGamePlayActivity.ZERO_VALUE;
                // Scales back to full size over 220 ms.
                self.animate().scaleX(1.0F).scaleY(1.0F).setDuration(220L).start();
            }
        }
    }
}
