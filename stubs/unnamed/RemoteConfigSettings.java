package unnamed;

/**
 * Stand-in for Firebase Remote Config's settings (FirebaseRemoteConfigSettings, not served here):
 * how long fetched values are reused before the next fetch asks the server again.
 */
public class RemoteConfigSettings {

    /** Firebase's default: twelve hours. */
    public static final long DEFAULT_MINIMUM_FETCH_INTERVAL_SECONDS = 12 * 3600L;

    public final long minimumFetchIntervalInSeconds;

    public RemoteConfigSettings(long minimumFetchIntervalInSeconds) {
        this.minimumFetchIntervalInSeconds = minimumFetchIntervalInSeconds;
    }

    public static class Builder {
        private long minimumFetchIntervalInSeconds = DEFAULT_MINIMUM_FETCH_INTERVAL_SECONDS;

        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            minimumFetchIntervalInSeconds = seconds;
            return this;
        }

        public RemoteConfigSettings build() {
            return new RemoteConfigSettings(minimumFetchIntervalInSeconds);
        }
    }
}
