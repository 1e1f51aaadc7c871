package unnamed;

import com.google.common.util.concurrent.FutureCallback;

/**
 * Learns that an AdLoadQueue's load finished: completes the queue's pending result with the loaded ad (or the
 * failure), then lets the next queued request load. Both happen under the queue lock.
 */
final class InternalListener<AdT extends Ad> implements FutureCallback<LoadedAd<AdT>> {

    private final AdLoadQueue<AdT> queue;

    InternalListener(AdLoadQueue<AdT> queue) {
        this.queue = queue;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(LoadedAd<AdT> loadedAd) {
        synchronized (queue) {
            AdLoadQueue.getPendingResult(queue).set(loadedAd);
            AdLoadQueue.processNext(queue, null);
        }
    }

    @Override
    public void onFailure(Throwable throwable) {
        synchronized (queue) {
            AdLoadQueue.getPendingResult(queue).setException(throwable);
            AdLoadQueue.processNext(queue, null);
        }
    }
}
