package unnamed;

import com.google.android.gms.internal.ads.zzhd;

/**
 * Base for operations that compute a result and tell at most one listener when they are done.
 */
public abstract class AdOperation {

    public Listener listener;

    /**
     * Computes the result for the given inputs.
     *
     * @throws zzhd if the operation fails.
     */
    public abstract Result execute(Input[] params, Options opt) throws zzhd;

    public abstract void handleResult(Object result);

    /**
     * Notifies the listener, if one is set.
     */
    public final void notifyListener() {
        // Copied to a local so that a concurrent setListener(null) between the check and the call
        // cannot cause a null dereference.
        Listener listener = this.listener;
        if (listener != null) {
            listener.onComplete();
        }
    }

    public final void setListener(Listener listener) {
        this.listener = listener;
    }

}
