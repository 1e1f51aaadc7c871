package unnamed;

/**
 * Stand-in for the app's preloader of native ads, which would fill itself from the mobile-ads SDK (not
 * served here). Ads are not rebuilt: no ad is ever loaded, so every slot is handed none.
 */
public class NativeAdManager {

    private static final NativeAdManager INSTANCE = new NativeAdManager();

    public static NativeAdManager getInstance() {
        return INSTANCE;
    }

    public NativeAd getMainNativeAd() {
        return null;
    }

    public NativeAd getExitNativeAd() {
        return null;
    }

    public NativeAd getFrameNativeAd() {
        return null;
    }

    public NativeAd getCakeNamePickerNativeAd() {
        return null;
    }

    public NativeAd getStickerNativeAd() {
        return null;
    }

    public NativeAd getNativeAdId() {
        return null;
    }
}
