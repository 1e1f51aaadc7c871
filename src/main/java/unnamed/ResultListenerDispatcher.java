package unnamed;

import android.os.RemoteException;

public final class ResultListenerDispatcher implements RemoteClientCall {

    public final ResultCallbackHandle callbackHandle;

    public ResultListenerDispatcher(ResultCallbackHandle resultCallbackHandle) {
        this.callbackHandle = resultCallbackHandle;
    }

    @Override
    public final void call(Object obj) throws RemoteException {
        RemoteCallbackProxy listener = (RemoteCallbackProxy) obj;
        ResultCallbackHandle resultCallbackHandle = this.callbackHandle;
        listener.registerListener(resultCallbackHandle);
    }
}
