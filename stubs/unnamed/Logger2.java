package unnamed;

import android.util.Log;

// Stand-in for the ads SDK's static logger (internal, not served): logs an error with its cause under the SDK's tag
// "Ads". The files call it under two names.
public final class Logger2 {

    public static final String TAG = "Ads";

    private Logger2() {
    }

    public static void error(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }

    public static void logError(String message, Throwable throwable) {
        error(message, throwable);
    }
}
