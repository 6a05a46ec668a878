/*
 * Failure listener for an FCM topic task that passes the exception and topic to
 * FcmTopicSyncManager. A kind of 0 reports an unsubscribe failure.
 */
package unnamed;

import com.selrivio.sdk.firebase.fcm.FcmTopic;
import com.selrivio.sdk.firebase.fcm.FcmTopicSyncManager;
import com.google.android.gms.tasks.OnFailureListener;

public final class FcmTopicFailureListener implements OnFailureListener {

    public final FcmTopic topic;
    public final int kind;

    public FcmTopicFailureListener( FcmTopic topic, int kind ) {
        this.kind  = kind;
        this.topic = topic;
    }

    @Override
    public final void onFailure( Exception e ) {
        switch ( kind ) {
            case 0:
                FcmTopicSyncManager.onUnsubscribeFailed( topic, e );
                break;
            // Any nonzero kind lands here and is reported as a subscribe failure, not only 1.
            default:
                FcmTopicSyncManager.onSubscribeFailed( topic, e );
                break;
        }
    }
}
