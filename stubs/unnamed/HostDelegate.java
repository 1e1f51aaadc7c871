package unnamed;

// Stand-in for the ads SDK's delegate of a Host (internal, not served): gives the manager that calls go to.
public interface HostDelegate {

    HostManager getManager();
}
