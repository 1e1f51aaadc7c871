package unnamed;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStore;

import java.io.FileDescriptor;
import java.io.PrintWriter;

/**
 * The holder that DumpableLoaderHolder.create makes: bound to a lifecycle owner and the view model store that owner provides.
 */
final class OwnerLoaderHolder extends DumpableLoaderHolder {

    final LifecycleOwner owner;
    final ViewModelStore state;
    // Set once the held loaders are to deliver their data again.
    boolean invalidated;

    OwnerLoaderHolder(LifecycleOwner owner, ViewModelStore state) {
        this.owner = owner;
        this.state = state;
    }

    @Override
    public void invalidate() {
        invalidated = true;
    }

    @Override
    @Deprecated
    public void dump(String prefix, FileDescriptor fileDescriptor, PrintWriter printWriter, String[] args) {
        printWriter.print(prefix);
        printWriter.println("OwnerLoaderHolder{owner=" + owner + ", state=" + state + ", invalidated=" + invalidated + "}");
    }
}
