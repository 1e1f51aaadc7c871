package unnamed;

// Stand-in for the ads SDK's shared value store that TargetHolder keeps (internal, not served); no members are used.
public class ValueStore {
}
