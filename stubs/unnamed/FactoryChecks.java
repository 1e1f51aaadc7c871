package unnamed;

// Stand-in for the injection framework's null checks (Dagger's internal Preconditions; not served). The files call
// the same check under two names.
public final class FactoryChecks {

    private FactoryChecks() {
    }

    // Refuses null with the given message, else returns the value.
    public static <T> T checkNotNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }

    public static <T> T checkNotNullResult(T value, String message) {
        return checkNotNull(value, message);
    }
}
