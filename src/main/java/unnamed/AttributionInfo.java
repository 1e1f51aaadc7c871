package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

// The ads SDK's attribution info binder interface that AttributionInfoStub serves (call codes 2 and 3).
public interface AttributionInfo extends IInterface {

    String getText() throws RemoteException;

    List<AdChoicesInfo> getAdChoicesInfoList() throws RemoteException;
}
