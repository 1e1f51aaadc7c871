package unnamed;

public final class ServiceFactory2 implements Provider2 {

    public final ij3<ConfigStore> configStoreProvider;
    public final ij3<TimeProvider> timeProviderProvider;

    public ServiceFactory2(ij3<ConfigStore> configStoreProvider, ij3<TimeProvider> timeProviderProvider) {
        this.configStoreProvider = configStoreProvider;
        this.timeProviderProvider = timeProviderProvider;
    }

    /**
     * Builds a new ServiceBundle on every call, asking each provider once, config store first.
     */
    @Override
    public final Object get() {
        ConfigStore configStore = configStoreProvider.get();
        TimeProvider timeProvider = timeProviderProvider.get();

        return new ServiceBundle(configStore, timeProvider);
    }
}
