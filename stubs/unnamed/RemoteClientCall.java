package unnamed;

import android.os.RemoteException;

// Stand-in for the Play services client's remote call (internal, not served): a call made on the remote service
// interface, given as an Object.
public interface RemoteClientCall {

    void call(Object service) throws RemoteException;
}
