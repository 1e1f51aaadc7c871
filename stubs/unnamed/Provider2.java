package unnamed;

// Stand-in for the injection framework's factory interface (Dagger's internal Factory, used raw; not served): a
// javax.inject Provider of an Object.
public interface Provider2 extends javax.inject.Provider<Object> {
}
