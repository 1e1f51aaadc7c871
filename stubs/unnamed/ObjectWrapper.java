package unnamed;

import android.os.IInterface;

// Stand-in for the binder interface that wraps an object for a remote side (like play-services-basement's
// IObjectWrapper, under another name); no members are used.
public interface ObjectWrapper extends IInterface {
}
