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

    public final void loadAdapter(String str) {
        try {
            this.adapters.put(str, this.rtbAdapterFactory.create(str));
        } catch (RemoteException e) {
            AdsLog.logError("Couldn't create RTB adapter : ", e);
        }
    }

    @CheckForNull
    public final RemoteRtbAdapter getAdapter(String str) {
        if (this.adapters.containsKey(str)) {
            return this.adapters.get(str);
        }
        return null;
    }
}
