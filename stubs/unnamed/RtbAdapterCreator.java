package unnamed;

import android.os.RemoteException;

// Stand-in for the ads SDK's remote creator of RTB adapters (internal, not served): makes the adapter for a class name
// across a binder, so it may fail with a RemoteException.
public interface RtbAdapterCreator {

    RemoteRtbAdapter create(String className) throws RemoteException;
}
