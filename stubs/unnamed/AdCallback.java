package unnamed;

// Stand-in for the ads SDK's result callback (internal, not served): told the result of a task or why it failed.
public interface AdCallback {

    void onSuccess(Object result);

    void onFailure(Throwable throwable);
}
