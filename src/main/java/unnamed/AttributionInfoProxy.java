/*
 * Turns each AttributionInfo call into a binder transaction. The private call method writes the
 * interface token, sends the code and rethrows any remote exception. The getter then reads its
 * value from the reply and recycles it. getText reads a string from code 2, and
 * getAdChoicesInfoList reads a list from code 3.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

// The caller's side of AttributionInfo for a binder with no local interface: each call is a transaction with the
// code AttributionInfoStub answers.
public final class AttributionInfoProxy implements AttributionInfo {

    /**
     * Written as the interface token at the head of every request parcel.
     */
    private static final String DESCRIPTOR = "com.google.android.gms.ads.internal.formats.client.IAttributionInfo";

    private final IBinder remote;

    public AttributionInfoProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public String getText() throws RemoteException {
        Parcel reply = call(2);
        try {
            return reply.readString();
        } finally {
            reply.recycle();
        }
    }

    // The entries arrive as the binders of the AdChoicesInfo objects.
    @Override
    public List<AdChoicesInfo> getAdChoicesInfoList() throws RemoteException {
        Parcel reply = call(3);
        try {
            List<?> values = reply.readArrayList(AttributionInfoProxy.class.getClassLoader());
            if (values == null) {
                return null;
            }
            List<AdChoicesInfo> infos = new ArrayList<>();
            for (Object value : values) {
                IBinder binder = (IBinder) value;
                // Each non-null binder is wrapped in an AdChoicesInfo whose single method returns
                // that binder. Null entries stay null, so the list keeps the reply's size and
                // order.
                infos.add(binder == null ? null : () -> binder);
            }
            return infos;
        } finally {
            reply.recycle();
        }
    }

    /**
     * The request parcel is recycled here, but the reply is returned still open. The caller must
     * recycle it, as both getters do in their finally blocks.
     */
    private Parcel call(int code) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // Flag 0 makes this a two-way call that blocks until the reply is filled.
            remote.transact(code, data, reply, 0);
            // Rethrows an exception the remote side wrote into the reply, before any value is read
            // from it.
            reply.readException();
        } finally {
            data.recycle();
        }
        return reply;
    }
}
