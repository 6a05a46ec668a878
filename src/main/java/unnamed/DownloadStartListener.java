/*
 * Forwards every download-start callback, with all five arguments unchanged, to the static method
 * ds0.a and returns nothing of its own.
 */
package unnamed;

import android.webkit.DownloadListener;

public final class DownloadStartListener implements DownloadListener {
  @Override
  public final void onDownloadStart(
      String url,
      String userAgent,
      String contentDisposition,
      String mimetype,
      long contentLength) {
    dramerex.ds0.a(url, userAgent, contentDisposition, mimetype, contentLength);
  }
}
