package unnamed;

// Stand-in for the loader framework's per-component state (androidx ViewModelStore's place) that StateProvider gives
// and DumpableLoaderHolder.create binds its holder to.
public class ComponentState {
}
