package unnamed;

// Stand-in for the ads SDK's check of which ad unit ids may be loaded (internal, not served).
public interface Validator {

    boolean isValid(String adUnitId);
}
