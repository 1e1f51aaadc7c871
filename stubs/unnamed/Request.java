package unnamed;

// Stand-in for the ads SDK's request that OwnerRunnable hands to a Worker (internal, not served); no members are used.
public class Request {
}
