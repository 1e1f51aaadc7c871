package unnamed;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the mobile-ads SDK's native ad, which is not served here. Ads are not rebuilt: no native
 * ad is ever made (NativeAdManager hands out none), so nothing implements this.
 */
public interface NativeAd {

    /** The ad's own view, as the slot shows it. */
    View createView(Context context);
}
