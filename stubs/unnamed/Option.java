package unnamed;

// Stand-in for the ads SDK's flag type (internal, not served): a named option and the value it has by default.
public final class Option<T> {

    public final String key;
    public final T defaultValue;

    private Option(String key, T defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public static Option<Boolean> booleanFlag(String key, boolean defaultValue) {
        return new Option<>(key, defaultValue);
    }
}
