package unnamed;

// Stand-in for the ads SDK's injection module that provides a string (internal, not served).
public interface StringModule {

    String getValue();
}
