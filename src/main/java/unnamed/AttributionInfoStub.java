/*
 * Receiving side of a Binder interface for attribution info. asInterface turns an IBinder into an
 * AttributionInfo, using the local object when one is registered in this process and a proxy
 * otherwise. dispatchTransaction maps incoming transaction codes onto the getters that subclasses
 * implement.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public abstract class AttributionInfoStub extends RemoteStubBase implements AttributionInfo {
    public AttributionInfoStub() {
        super("com.google.android.gms.ads.internal.formats.client.IAttributionInfo");
    }

    public static AttributionInfo asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        // queryLocalInterface returns an interface only for a binder in this process, so
        // cross-process binders fall through to a new AttributionInfoProxy.
        IInterface localInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.IAttributionInfo");
        return localInterface instanceof AttributionInfo ? (AttributionInfo) localInterface : new AttributionInfoProxy(iBinder);
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == 2) {
            String text = getText();
            // The no-exception header is written before the payload because the reading side
            // checks for it first.
            reply.writeNoException();
            reply.writeString(text);
            return true;
        }
        if (code != 3) {
            return false;
        }
        List<AdChoicesInfo> adChoicesInfoList = getAdChoicesInfoList();
        reply.writeNoException();
        reply.writeList(adChoicesInfoList);
        return true;
    }
}
