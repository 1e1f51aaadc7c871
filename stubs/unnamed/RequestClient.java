package unnamed;

// Stand-in for an ads SDK dependency (internal, not served) that a factory passes on; no members are used.
public class RequestClient {
}
