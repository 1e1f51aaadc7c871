package unnamed;

/** Stand-in for the mobile-ads SDK's ad request (not served here): a request carries nothing. */
public class AdLoadRequest {

    private AdLoadRequest() {
    }

    public static class Builder {
        public AdLoadRequest build() {
            return new AdLoadRequest();
        }
    }
}
