package unnamed;

import android.os.IInterface;

// Stand-in for the ads SDK's video controller binder interface (internal, not served); no members are used.
public interface VideoControllerHandle extends IInterface {
}
