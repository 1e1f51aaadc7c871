package unnamed;

// Stand-in for an ads SDK type (internal, not served) in AdOperation's execute signature; no members are used.
public class Input {
}
