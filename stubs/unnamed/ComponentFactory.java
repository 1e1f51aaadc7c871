package unnamed;

// Stand-in for the ads SDK's component factory (internal, not served) that ContextAdIdFetcher is given and does not use.
public class ComponentFactory {
}
