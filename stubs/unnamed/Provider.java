package unnamed;

// Stand-in for the injection framework's provider under the name the files use: javax.inject's Provider.
public interface Provider<T> extends javax.inject.Provider<T> {
}
