/*
 * Captures arguments at construction and, when run, forwards them to the manager obtained from the
 * host's delegate, passing null in the second position.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class HostRunnable implements Runnable {

    public final Host host;
    public final AtomicReference resultRef;
    public final String secondaryId;
    public final String extraInfo;
    public final boolean enabled;

    @Override
    public final void run() {
        // The manager is looked up at run time, not at construction.
        host.delegate.getManager()
           .dispatch(resultRef, null, secondaryId, extraInfo, enabled);
    }

    /**
     * @param other not used
     */
    public HostRunnable(Host host, AtomicReference resultRef, String other, String secondaryId, String extraInfo, boolean enabled) {
        this.host = host;
        this.resultRef = resultRef;
        this.secondaryId = secondaryId;
        this.extraInfo = extraInfo;
        this.enabled = enabled;
    }

}
