package unnamed;

// What AdLoadQueue.attemptFill hands to a matching request: the loaded ad and the request it was loaded for.
public final class AdResult<T> {
    public final LoadedAd<T> loadedAd;
    public final AdRequest request;

    public AdResult(LoadedAd<T> loadedAd, AdRequest request) {
        this.loadedAd = loadedAd;
        this.request = request;
    }
}
