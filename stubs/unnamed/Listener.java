package unnamed;

// Stand-in for the ads SDK's completion listener of an AdOperation (internal, not served).
public interface Listener {

    void onComplete();
}
