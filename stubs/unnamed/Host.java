package unnamed;

// Stand-in for the ads SDK's host object (internal, not served) whose delegate HostRunnable reads when it runs.
public class Host {

    public HostDelegate delegate;
}
