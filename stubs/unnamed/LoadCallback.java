package unnamed;

// Stand-in for the ads SDK's ad web view load callback interface (internal, not served).
public interface LoadCallback {

    void onWebViewLoaded(boolean isSuccess);
}
