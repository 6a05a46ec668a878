/*
 * Exposes a clip's data, source and flags, and its platform ContentInfo form.
 */
package unnamed;

import android.content.ClipData;
import android.view.ContentInfo;

public interface ClipContentSource {
    ContentInfo toContentInfo();

    int getSource();

    ClipData getClip();

    int getFlags();
}
