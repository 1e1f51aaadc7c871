package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

// Stand-in for the ads SDK's ad loader (internal, not served): starts loading the ad of a request.
public interface AdFactory<T> {

    ListenableFuture<LoadedAd<T>> createAd(AdRequest request);
}
