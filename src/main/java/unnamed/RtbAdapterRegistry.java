/*
 * Caches remote RTB adapters by class name in a ConcurrentHashMap. loadAdapter creates an adapter
 * through the injected creator and stores it; a RemoteException is logged and nothing is stored.
 * getAdapter returns the cached adapter, or null when none was loaded under that name.
 */
package unnamed;

import android.os.RemoteException;

import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.CheckForNull;

public final class RtbAdapterRegistry {
    public final ConcurrentHashMap<String, RemoteRtbAdapter> adapters = new ConcurrentHashMap<>();
    public final RtbAdapterCreator rtbAdapterFactory;

    public RtbAdapterRegistry(RtbAdapterCreator rtbAdapterCreator) {
        this.rtbAdapterFactory = rtbAdapterCreator;
    }

    public final void loadAdapter(String className) {
        try {
            // Loading the same name again replaces the earlier adapter. ConcurrentHashMap rejects
            // a null adapter with a NullPointerException.
            this.adapters.put(className, this.rtbAdapterFactory.create(className));
        } catch (RemoteException e) {
            AdsLog.logError("Couldn't create RTB adapter : ", e);
        }
    }

    @CheckForNull
    public final RemoteRtbAdapter getAdapter(String className) {
        if (this.adapters.containsKey(className)) {
            return this.adapters.get(className);
        }
        return null;
    }
}
