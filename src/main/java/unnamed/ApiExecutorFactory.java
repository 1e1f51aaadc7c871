/*
 * Builds a new ApiExecutor on each get() call from a RequestClient and an Executor taken from the
 * two injected providers. The result is typed as Object, so callers must cast it.
 */
package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class ApiExecutorFactory implements Factory<Object> {
    public final Provider<RequestClient> providerOfClient;
    public final Provider<Executor> providerOfExecutor;

    public ApiExecutorFactory(Provider<RequestClient> clientProvider, Provider<Executor> executorProvider) {
        this.providerOfClient = clientProvider;
        this.providerOfExecutor = executorProvider;
    }

    public static ApiExecutorFactory create(Provider<RequestClient> clientProvider, Provider<Executor> executorProvider) {
        return new ApiExecutorFactory(clientProvider, executorProvider);
    }

    @Override
    public final Object get() {
        RequestClient requestClient = this.providerOfClient.get();
        Executor executor = this.providerOfExecutor.get();
        // Both providers are queried on every call, so each get() constructs a separate
        // ApiExecutor instead of returning a cached one.
        ApiExecutor apiExecutor = new ApiExecutor(requestClient, executor);
        // checkNotNull throws NullPointerException with this message on null and otherwise returns
        // its argument unchanged.
        Preconditions.checkNotNull(apiExecutor, "Cannot return null from a non-@Nullable @Provides method");
        return apiExecutor;
    }
}
