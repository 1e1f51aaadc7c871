package unnamed;

import java.io.FileDescriptor;
import java.io.PrintWriter;

public abstract class DumpableLoaderHolder {

    public static <T extends ComponentOwner & StateProvider> DumpableLoaderHolder create(T t) {
        return new OwnerLoaderHolder(t, ((StateProvider) t).getState());
    }

    public abstract void invalidate();

    @Deprecated
    public abstract void dump(String str, FileDescriptor fileDescriptor, PrintWriter printWriter, String[] strArr);
}
