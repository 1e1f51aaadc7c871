/*
 * Dagger factory that builds a new EventService on every get(), pulling a context, config store,
 * network client and logger from their providers at that moment rather than at construction.
 */
package unnamed;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServiceFactory implements Factory<Object> {
  public final Provider<Context> contextProvider;
  public final Provider<ConfigStore2> configStoreProvider;
  public final Provider<NetworkClient> networkClientProvider;
  public final Provider<Logger> loggerProvider;

  public ServiceFactory(Provider<Context> contextProvider,
      Provider<ConfigStore2> configStoreProvider,
      Provider<NetworkClient> networkClientProvider,
      Provider<Logger> loggerProvider) {
    this.contextProvider = contextProvider;
    this.configStoreProvider = configStoreProvider;
    this.networkClientProvider = networkClientProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public final Object get() {
    // Declared as Object, so callers receive the EventService without its static type; no instance
    // is cached.
    return new EventService(
      contextProvider.get(),
      configStoreProvider.get(),
      networkClientProvider.get(),
      loggerProvider.get());
  }

}
