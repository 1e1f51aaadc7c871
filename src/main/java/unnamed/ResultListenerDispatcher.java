/*
 * Remote call that, when run against a service object, registers the held callback handle on it.
 * The service must be a RemoteCallbackProxy, or the cast throws ClassCastException.
 */
package unnamed;

import android.os.RemoteException;

public final class ResultListenerDispatcher implements RemoteClientCall {

    public final ResultCallbackHandle callbackHandle;

    public ResultListenerDispatcher(ResultCallbackHandle resultCallbackHandle) {
        this.callbackHandle = resultCallbackHandle;
    }

    @Override
    public final void call(Object service) throws RemoteException {
        ((RemoteCallbackProxy) service).registerListener(this.callbackHandle);
    }
}
