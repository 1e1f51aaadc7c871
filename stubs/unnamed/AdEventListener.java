package unnamed;

/** Stand-in for the mobile-ads SDK's ad listener (not served here): the callbacks the app overrides. */
public abstract class AdEventListener {

    /** The full-screen ad was closed. */
    public void onAdClosed() {
    }

    /** No ad could be loaded. */
    public void onAdFailedToLoad() {
    }
}
