package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

// Stand-in for Google Play services' binder stub base (play-services-basement's internal.common.zzb, whose members are
// obfuscated): a Binder that is its own local interface under a descriptor. A call transaction must carry that
// descriptor as its interface token and then goes to dispatchTransaction; the system codes above the call range go to
// Binder first.
public abstract class RemoteStubBase extends Binder implements IInterface {

    protected RemoteStubBase(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code > LAST_CALL_TRANSACTION) {
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        } else {
            data.enforceInterface(getInterfaceDescriptor());
        }
        return dispatchTransaction(code, data, reply, flags);
    }

    // Answers one transaction; false when the code is not known.
    protected boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        return false;
    }
}
