package unnamed;

import java.util.concurrent.Executor;

public final class ApiExecutorFactory implements ObjectFactory {
    public final Provider<RequestClient> providerOfClient;
    public final Provider<Executor> providerOfExecutor;

    public ApiExecutorFactory(Provider<RequestClient> provider, Provider<Executor> provider2) {
        this.providerOfClient = provider;
        this.providerOfExecutor = provider2;
    }

    public static ApiExecutorFactory create(Provider<RequestClient> provider, Provider<Executor> provider2) {
        return new ApiExecutorFactory(provider, provider2);
    }

    @Override
    public final Object get() {
        RequestClient requestClient = this.providerOfClient.get();
        Executor executor = this.providerOfExecutor.get();
        ApiExecutor apiExecutor = new ApiExecutor(requestClient, executor);
        FactoryChecks.checkNotNullResult(apiExecutor, "Cannot return null from a non-@Nullable @Provides method");
        return apiExecutor;
    }
}
