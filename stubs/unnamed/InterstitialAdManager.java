package unnamed;

import android.content.Context;

/**
 * Stand-in for the mobile-ads SDK's full-screen (interstitial) ad, which is not served here. Ads are
 * not rebuilt: no ad is ever loaded, so isLoaded() stays false and the callers take their no-ad path.
 */
public class InterstitialAdManager {

    private final Context context;
    private String adUnitId;
    private AdEventListener adListener;

    public InterstitialAdManager(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Asks for an ad; none is ever delivered. */
    public void loadAd(AdLoadRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    /** Shows the loaded ad; there never is one. */
    public void show() {
    }

    public void setAdListener(AdEventListener adListener) {
        this.adListener = adListener;
    }
}
