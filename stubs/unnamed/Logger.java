package unnamed;

// Stand-in for the ads SDK's logger object (internal, not served) that ServiceFactory passes on; no members are used.
// The static log calls are AdsLog's.
public class Logger {
}
