package unnamed;

import java.util.concurrent.Executor;

// Stand-in for the ads SDK's queued ad request (internal, not served): the ad unit id it is for and the executor its
// results are delivered on. The request it loads is itself.
public class AdRequest {

    private final String adUnitId;
    private final Executor executor;

    public AdRequest(String adUnitId, Executor executor) {
        this.adUnitId = adUnitId;
        this.executor = executor;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public AdRequest getRequest() {
        return this;
    }

    public Executor getExecutor() {
        return executor;
    }
}
