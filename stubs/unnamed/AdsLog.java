package unnamed;

import android.util.Log;

// Stand-in for the ads SDK's static logger (internal, not served): logs an error with its cause under the SDK's tag
// "Ads".
public final class AdsLog {

    public static final String TAG = "Ads";

    private AdsLog() {
    }

    public static void logError(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }
}
