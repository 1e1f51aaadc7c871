package unnamed;

// Stand-in for the loader framework's state owner (androidx ViewModelStoreOwner's place, under another name): it gives
// the state that the loader holder of a component is kept in.
public interface StateProvider {

    ComponentState getState();
}
