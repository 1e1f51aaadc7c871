/*
 * The constructor only stores the context and callback; all work happens in run, so an instance is
 * meant to be handed to an executor.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

/*
 * Fetches the advertising id info for the given context and passes it,
 * or the failure, to the callback.
 */
public final class ContextAdIdFetcher implements Runnable {

    public final Context context;
    public final AdCallback callback;

    public ContextAdIdFetcher(ComponentFactory factory, Context context, AdCallback callback) {
        // factory is not used
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            // Blocking call; it throws IllegalStateException when made on the main thread, which
            // is one of the caught cases.
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);

            callback.onSuccess(adInfo);
        } catch (IOException | IllegalStateException | GooglePlayServicesNotAvailableException |
                 GooglePlayServicesRepairableException e) {
            // Only these four exception types are caught; anything else thrown here propagates out
            // of run without reaching the callback.
            callback.onFailure(e);
            AdsLog.logError("Exception while getting advertising Id info", e);
        }
    }

}
