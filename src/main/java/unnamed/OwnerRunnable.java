/*
 * Flushes the owner's worker, then hands it the stored request.
 */
package unnamed;

public final class OwnerRunnable implements Runnable {

    public final Dispatcher owner;
    public final Request request;


    @Override
    public final void run() {
        // The worker is looked up again for each of the two calls.
        Dispatcher.getWorker(owner).flush();
        Dispatcher.getWorker(owner).dispatch(request);
    }

    public OwnerRunnable(Dispatcher owner, Request request) {
        this.owner = owner;
        this.request = request;
    }

}
