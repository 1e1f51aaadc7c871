package unnamed;

import java.util.concurrent.Executor;

// Stand-in for the ads SDK's API executor (internal, not served) that ApiExecutorFactory builds: a client and the
// executor its calls run on.
public class ApiExecutor {

    public final RequestClient client;
    public final Executor executor;

    public ApiExecutor(RequestClient client, Executor executor) {
        this.client = client;
        this.executor = executor;
    }
}
