package unnamed;

// Stand-in for the ads SDK's worker behind a Dispatcher (internal, not served): flushes what it holds and takes
// requests.
public interface Worker {

    void flush();

    void dispatch(Request request);
}
