package unnamed;

import java.io.FileDescriptor;
import java.io.PrintWriter;

/**
 * The holder that DumpableLoaderHolder.create makes: bound to a component owner and the state that owner provides.
 */
final class OwnerLoaderHolder extends DumpableLoaderHolder {

    final ComponentOwner owner;
    final ComponentState state;
    // Set once the held loaders are to deliver their data again.
    boolean invalidated;

    OwnerLoaderHolder(ComponentOwner owner, ComponentState state) {
        this.owner = owner;
        this.state = state;
    }

    @Override
    public void invalidate() {
        invalidated = true;
    }

    @Override
    @Deprecated
    public void dump(String str, FileDescriptor fileDescriptor, PrintWriter printWriter, String[] strArr) {
        printWriter.print(str);
        printWriter.println("OwnerLoaderHolder{owner=" + owner + ", state=" + state + ", invalidated=" + invalidated + "}");
    }
}
