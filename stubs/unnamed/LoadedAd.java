package unnamed;

// Stand-in for the ads SDK's loaded ad (internal, not served); no members are used.
public class LoadedAd<T> {
}
