package unnamed;

import javax.inject.Provider;

public final class ServiceFactory2 implements Provider2 {

    public final Provider<ConfigStore> configStoreProvider;
    public final Provider<TimeProvider> timeProviderProvider;

    public ServiceFactory2(Provider<ConfigStore> configStoreProvider, Provider<TimeProvider> timeProviderProvider) {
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
