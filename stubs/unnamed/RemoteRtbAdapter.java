package unnamed;

// Stand-in for the ads SDK's remote RTB adapter (internal, not served); no members are used.
public class RemoteRtbAdapter {
}
