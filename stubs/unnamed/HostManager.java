package unnamed;

import java.util.concurrent.atomic.AtomicReference;

// Stand-in for the ads SDK's manager behind a HostDelegate (internal, not served) that takes HostRunnable's call.
public interface HostManager {

    void dispatch(AtomicReference<?> resultRef, Object unused, String secondaryId, String extraInfo, boolean enabled);
}
