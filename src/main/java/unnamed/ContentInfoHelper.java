/*
 * Groups one-line static wrappers around platform calls: creating and filling a
 * ContentInfo.Builder, reading the "android:text" value from a ViewTranslationResponse, and
 * comparing a LogSessionId with LOG_SESSION_ID_NONE. Each method only forwards its arguments and
 * checks none of them for null.
 */
package unnamed;

import android.content.ClipData;
import android.media.metrics.LogSessionId;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;
import android.view.translation.TranslationResponseValue;
import android.view.translation.ViewTranslationResponse;

public abstract class ContentInfoHelper {
    public static ContentInfo.Builder createContentInfoBuilder(ClipData clipData, int i) {
        return new ContentInfo.Builder(clipData, i);
    }

    public static TranslationResponseValue getTranslationValue(ViewTranslationResponse viewTranslationResponse) {
        return viewTranslationResponse.getValue("android:text");
    }

    public static void setContentFlags(ContentInfo.Builder builder, int i) {
        builder.setFlags(i);
    }

    public static void setContentLinkUri(ContentInfo.Builder builder, Uri uri) {
        builder.setLinkUri(uri);
    }

    public static void setContentExtras(ContentInfo.Builder builder, Bundle bundle) {
        builder.setExtras(bundle);
    }

    public static boolean isSessionNone(LogSessionId logSessionId) {
        // Uses equals rather than identity, so an equal session ID obtained separately still
        // counts as none.
        return logSessionId.equals(LogSessionId.LOG_SESSION_ID_NONE);
    }
}
