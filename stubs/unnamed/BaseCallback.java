package unnamed;

// Stand-in for the ads SDK's base callback interface (internal, not served) that AppCallback extends; it declares nothing.
public interface BaseCallback {
}
