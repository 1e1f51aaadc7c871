package unnamed;

// What AdLoadQueue.attemptFill last found: nothing yet, a request for another ad unit than the running load, or one
// for the same ad unit.
public final class AdStates {
    public static final int NONE = 0;
    public static final int MATCHED = 1;
    public static final int MISMATCHED = 2;

    private AdStates() {
    }
}
