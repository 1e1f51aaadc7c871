package unnamed;

// Stand-in for the injection framework's factory interface under a second name (Dagger's internal Factory, used raw;
// not served): a javax.inject Provider of an Object.
public interface ObjectFactory extends javax.inject.Provider<Object> {
}
