package unnamed;

// Stand-in for the ads SDK's completion callback (internal; the shape of Guava's FutureCallback): told the value on
// success or the cause on failure.
public interface CompletionCallback<V> {

    void onSuccess(V value);

    void onFailure(Throwable throwable);
}
