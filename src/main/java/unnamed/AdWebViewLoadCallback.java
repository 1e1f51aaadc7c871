/*
 * Adapts a boolean web view load result to the wrapped AdCallback's success or failure calls.
 */
package unnamed;

public final class AdWebViewLoadCallback implements LoadCallback {

    public final AdCallback callback;

    public AdWebViewLoadCallback(AdCallback callback) {
        this.callback = callback;

    }

    @Override
    public final void onWebViewLoaded(boolean isSuccess) {
        if (isSuccess) {
            // Success carries no payload.
            callback.onSuccess(null);
        } else {
            callback.onFailure(new Exception("Ad Web View failed to load."));
        }
    }
}
