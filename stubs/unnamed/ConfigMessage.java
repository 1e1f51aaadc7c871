package unnamed;

// Stand-in for the library's generated message type of PreferenceMessage's config field (not served); only its default
// instance is used.
public final class ConfigMessage {

    private static final ConfigMessage DEFAULT_INSTANCE = new ConfigMessage();

    public static ConfigMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
