package unnamed;

// Stand-in for the injection framework's provider under a second name the files use: javax.inject's Provider.
public interface InstanceProvider<T> extends javax.inject.Provider<T> {
}
