package unnamed;

// Stand-in for the ads SDK's base type of a loaded ad (internal, not served); no members are used.
public interface Ad {
}
