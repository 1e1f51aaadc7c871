package mivevo.myapplication.googlead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import unnamed.NativeAd;

/** The app's native-ad slot: shows a native ad when one is given, and nothing otherwise. */
public class GoogleNativeAdView extends FrameLayout {

    public interface Callback {
        void onAdLoaded();
    }

    private NativeAd nativeAd;
    private boolean fixedHeight;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private Callback callback;

    public GoogleNativeAdView(Context context) {
        this(context, null);
    }

    public GoogleNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(View.GONE);
    }

    /** The slot's height while it shows an ad in a fixed-height place. */
    public void setHeight(int height) {
        this.height = height;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** The ad to show; fixedHeight keeps the slot at setHeight's height, else it wraps the ad. */
    public void setNativeAd(NativeAd nativeAd, boolean fixedHeight) {
        this.nativeAd = nativeAd;
        this.fixedHeight = fixedHeight;
    }

    /** Shows the given ad; without one the slot stays empty and takes no room. */
    public void showAd() {
        removeAllViews();
        if (nativeAd == null) {
            setVisibility(View.GONE);
            return;
        }
        addView(nativeAd.createView(getContext()));
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.height = fixedHeight ? height : ViewGroup.LayoutParams.WRAP_CONTENT;
            setLayoutParams(params);
        }
        setVisibility(View.VISIBLE);
        if (callback != null) {
            callback.onAdLoaded();
        }
    }
}
