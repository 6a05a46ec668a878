/*
 * Callback that receives either an ApiErrorResponse on failure or the loaded object.
 */
package unnamed;

public interface AdLoadCallback {
    void onAdFailedToLoad(ApiErrorResponse apiErrorResponse);

    void onAdLoaded(Object obj);
}
