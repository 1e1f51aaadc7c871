package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered at run time for connectivity changes by a screen that waits for the network; each
 * change is handed to the listener, which checks the connection itself.
 */
public class NetworkReceiver extends BroadcastReceiver {

    public static Listener listener;

    public interface Listener {
        void networkDataReady();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null) {
            listener.networkDataReady();
        }
    }
}
