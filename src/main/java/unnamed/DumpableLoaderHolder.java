/*
 * Abstract holder bound to an owner that is both a LifecycleOwner and a ViewModelStoreOwner.
 * create pairs that owner with its store in an OwnerLoaderHolder.
 */
package unnamed;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStoreOwner;

import java.io.FileDescriptor;
import java.io.PrintWriter;

public abstract class DumpableLoaderHolder {

    /**
     * The intersection bound lets one argument supply both the lifecycle owner and its
     * ViewModelStore.
     */
    public static <T extends LifecycleOwner & ViewModelStoreOwner> DumpableLoaderHolder create(T owner) {
        return new OwnerLoaderHolder(owner, owner.getViewModelStore());
    }

    public abstract void invalidate();

    @Deprecated
    public abstract void dump(String prefix, FileDescriptor fileDescriptor, PrintWriter printWriter, String[] args);
}
