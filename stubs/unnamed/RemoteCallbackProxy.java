package unnamed;

import android.os.RemoteException;

// Stand-in for the remote service interface (internal, not served) that takes a result listener.
public interface RemoteCallbackProxy {

    void registerListener(ResultCallbackHandle handle) throws RemoteException;
}
