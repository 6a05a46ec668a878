/*
 * Passes an advertising-id provider to one of two static handlers, chosen by the integer fixed at
 * construction.
 */
package unnamed;

public final class AdsCallbackDispatcher implements AdvertisingIdConsumer {
    public final int dispatchType;

    public AdsCallbackDispatcher(int dispatchType) {
        this.dispatchType = dispatchType;
    }

    @Override
    public final void accept(AdIdProvider advertisingIdClient) {
        // Zero selects the first handler; any other value, negatives included, goes to the second.
        switch (this.dispatchType) {
            case 0:
                dramerex.u51.a(advertisingIdClient);
                break;
            default:
                dramerex.v51.a(advertisingIdClient);
                break;
        }
    }
}
