package unnamed;

import android.content.Context;

public final class ServiceFactory implements Provider2 {
  public final InstanceProvider<Context> contextProvider;
  public final InstanceProvider<ConfigStore2> configStoreProvider;
  public final InstanceProvider<NetworkClient> networkClientProvider;
  public final InstanceProvider<Logger> loggerProvider;

  public ServiceFactory(InstanceProvider<Context> contextProvider,
      InstanceProvider<ConfigStore2> configStoreProvider,
      InstanceProvider<NetworkClient> networkClientProvider,
      InstanceProvider<Logger> loggerProvider) {
    this.contextProvider = contextProvider;
    this.configStoreProvider = configStoreProvider;
    this.networkClientProvider = networkClientProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public final Object get() {
    return new EventService(
      contextProvider.get(),
      configStoreProvider.get(),
      networkClientProvider.get(),
      loggerProvider.get());
  }

}
