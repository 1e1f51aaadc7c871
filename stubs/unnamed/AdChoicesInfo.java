package unnamed;

import android.os.IInterface;

// Stand-in for the ads SDK's AdChoices info binder interface (internal, not served); no members are used.
public interface AdChoicesInfo extends IInterface {
}
