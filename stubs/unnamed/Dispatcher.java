package unnamed;

// Stand-in for the ads SDK's dispatcher (internal, not served) whose worker OwnerRunnable drives; the static accessor
// is the form the files call.
public class Dispatcher {

    private final Worker worker;

    public Dispatcher(Worker worker) {
        this.worker = worker;
    }

    public static Worker getWorker(Dispatcher dispatcher) {
        return dispatcher.worker;
    }
}
