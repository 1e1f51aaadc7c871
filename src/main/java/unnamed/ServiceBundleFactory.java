/*
 * Dagger factory that builds a ServiceBundle from a ConfigStore and a TimeProvider. It takes each
 * from its own provider on every call. The result is typed as Object.
 */
package unnamed;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServiceBundleFactory implements Factory<Object> {

    public final Provider<ConfigStore> configStoreProvider;
    public final Provider<TimeProvider> timeProviderProvider;

    public ServiceBundleFactory(Provider<ConfigStore> configStoreProvider, Provider<TimeProvider> timeProviderProvider) {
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
