package unnamed;

// Stand-in for the ads SDK's handler that a ResultSource holds (internal, not served): told whether an operation
// succeeded.
public interface ResultHandler {

    void onResult(boolean success);
}
