/*
 * Forwards the platform's checksums-ready callback by handing the stored ResultCallback and the
 * received checksum list to jg.a.
 */
package unnamed;

import android.content.pm.PackageManager;

import java.util.List;

public final class ChecksumReadyListener implements PackageManager.OnChecksumsReadyListener {

    public final ResultCallback callback;

    public ChecksumReadyListener(ResultCallback resultCallback) {
        this.callback = resultCallback;
    }

    @Override
    public final void onChecksumsReady(List list) {
        dramerex.jg.a(this.callback, list);
    }
}
