package unnamed;

/**
 * Stand-in for Firebase Remote Config's settings (FirebaseRemoteConfigSettings, not served here):
 * how long fetched values are reused before the next fetch asks the server again.
 */
public class p75 {

    /** Firebase's default: twelve hours. */
    public static final long DEFAULT_MINIMUM_FETCH_INTERVAL_SECONDS = 12 * 3600L;

    public final long minimumFetchIntervalInSeconds;

    public p75(long minimumFetchIntervalInSeconds) {
        this.minimumFetchIntervalInSeconds = minimumFetchIntervalInSeconds;
    }

    /** The settings' builder (FirebaseRemoteConfigSettings.Builder). */
    public static class b {
        private long minimumFetchIntervalInSeconds = DEFAULT_MINIMUM_FETCH_INTERVAL_SECONDS;

        /** setMinimumFetchIntervalInSeconds */
        public b d(long seconds) {
            minimumFetchIntervalInSeconds = seconds;
            return this;
        }

        /** build */
        public p75 c() {
            return new p75(minimumFetchIntervalInSeconds);
        }
    }
}
