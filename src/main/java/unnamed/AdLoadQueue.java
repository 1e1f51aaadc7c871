package unnamed;

import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

import java.util.LinkedList;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;

import javax.annotation.concurrent.GuardedBy;

/**
 * A queue that loads ad requests one at a time and hands the loaded ad to a
 * request with the same ad unit id.
 *
 * @param <AdT> the type of ad this queue loads
 */
public final class AdLoadQueue<AdT extends Ad> {

    public final Executor scheduler;

    // Decides whether a queued request may be loaded
    public final Validator filter;

    public final AdFactory<AdT> adFactory;

    // Requests that are not yet processed
    public final LinkedList<AdRequest> queue;

    /** Receives the result of {@code future}. */
    public final FutureCallback<LoadedAd<AdT>> futureListener;

    @GuardedBy("this")
    public int state = AdStates.NONE;

    // The load in progress for the current request
    @GuardedBy("this")
    public ListenableFuture<LoadedAd<AdT>> future;

    @GuardedBy("this")
    public AdRequest currentRequest;

    @GuardedBy("this")
    public SettableFuture<LoadedAd<AdT>> pendingResult;

    /**
     * Static accessors for code outside the class; only processNext takes the queue lock (in processQueue).
     */
    public static int setState(AdLoadQueue queue, int state) {
        queue.state = state;
        return state;
    }

    public static AdFactory getAdFactory(AdLoadQueue queue) {
        return queue.adFactory;
    }

    public static void processNext(AdLoadQueue queue, AdRequest request) {
        queue.processQueue(request);
    }

    public static int getState(AdLoadQueue queue) {
        return queue.state;
    }

    public static AdRequest getCurrentRequest(AdLoadQueue queue) {
        return queue.currentRequest;
    }

    public static Validator getFilter(AdLoadQueue queue) {
        return queue.filter;
    }

    public static SettableFuture getPendingResult(AdLoadQueue queue) {
        return queue.pendingResult;
    }

    public AdLoadQueue(
            Validator filter,
            Executor scheduler,
            AdFactory<AdT> factory
    ) {
        this.futureListener = new InternalListener(this);
        this.filter = filter;
        this.scheduler = scheduler;
        this.queue = new LinkedList<AdRequest>();
        this.adFactory = factory;

        // The first queue pass runs on the scheduler, under the same lock as the other guarded
        // state.
        this.scheduler.execute(() -> {
            synchronized (this) {
                processQueue(currentRequest);
            }
        });
    }

    /*
     * While no load is in progress, takes the given request or the next queued one
     * and starts loading it if the filter accepts its ad unit id. Requests that are
     * not accepted are dropped. If a load is already in progress, the given request
     * is queued.
     */
    public final synchronized void processQueue(AdRequest request) {
        // Loops so that a rejected request is dropped and the next queued one is tried in the same
        // pass.
        while (isIdle()) {

            if (request == null && queue.isEmpty()) {
                return;
            }

            if (request == null) {
                request = queue.remove();
            }

            // A request with a null ad unit id is dropped and never queued.
            if (request.getAdUnitId() != null && filter.isValid(request.getAdUnitId())) {
                currentRequest = request.getRequest();

                pendingResult = SettableFuture.create();

                future = adFactory.createAd(currentRequest);

                Futures.addCallback(future, futureListener, request.getExecutor());
                // Only one load runs at a time; the remaining queued requests wait for a later
                // pass.
                return;
            }

            // After a rejection nothing changes the future, so the loop keeps going until a load
            // starts or the queue is empty.
            request = null;
        }

        // Reached only when a load was already running on entry, so the given request goes to the
        // tail.
        if (request != null) {
            queue.add(request);
        }
    }

    /**
     * @return true if no load has been started or the last one is done.
     */
    public final boolean isIdle() {
        // Reads the field once so the null check and isDone see the same future.
        Future future = this.future;
        return future == null || future.isDone();
    }

    /**
     * Only adds the request; nothing is loaded until the next processQueue pass.
     */
    public final synchronized void enqueue(AdRequest request) {
        queue.add(request);
    }

    /**
     * Returns the result of the load in progress if it was started for the same
     * ad unit id as {@code request}.
     *
     * @param request the request.
     * @return a future containing the {@link AdResult}, or null if there is no
     *         matching load in progress.
     */
    public final synchronized ListenableFuture<AdResult<AdT>> attemptFill(
        AdRequest request
    ) {
        // With no load running, state is left as it was.
        if (isIdle()) {
            return null;
        }

        // Any call during a load sets MISMATCHED first; only a matching ad unit id changes it to
        // MATCHED.
        state = AdStates.MISMATCHED;

        if (currentRequest.getAdUnitId() == null) {
            return null;
        }

        if (request.getAdUnitId() == null) {
            return null;
        }

        if (!currentRequest.getAdUnitId().equals(request.getAdUnitId())) {
            return null;
        }

        state = AdStates.MATCHED;
        return Futures.transformAsync(
            pendingResult,
            loadedAd -> {
                // currentRequest is read when the loaded ad arrives, under the queue lock.
                synchronized (AdLoadQueue.this) {
                    return Futures.immediateFuture(new AdResult<AdT>(loadedAd, currentRequest));
                }
            },
            request.getExecutor()
        );
    }
}
