package unnamed;

import android.content.Context;

// Stand-in for the ads SDK's service (internal, not served) that ServiceFactory builds from its four dependencies.
public class EventService {

    public final Context context;
    public final ConfigStore2 configStore;
    public final NetworkClient networkClient;
    public final Logger logger;

    public EventService(Context context, ConfigStore2 configStore, NetworkClient networkClient, Logger logger) {
        this.context = context;
        this.configStore = configStore;
        this.networkClient = networkClient;
        this.logger = logger;
    }
}
