package unnamed;

// Stand-in for the ads SDK's service (internal, not served) that ServiceBundleFactory builds from its two dependencies.
public class ServiceBundle {

    public final ConfigStore configStore;
    public final TimeProvider timeProvider;

    public ServiceBundle(ConfigStore configStore, TimeProvider timeProvider) {
        this.configStore = configStore;
        this.timeProvider = timeProvider;
    }
}
