package unnamed;

// Stand-in for the loader framework's component owner (androidx LifecycleOwner's place in LoaderManager.getInstance,
// under another name): the first bound of DumpableLoaderHolder.create; it declares nothing the files use.
public interface ComponentOwner {
}
