/*
 * Declares the calls a native content ad offers over a binder: its text fields, images, extras and
 * wrapped views, along with view tracking, a click check, the video controller, attribution info
 * and destroy. Every call can throw RemoteException when the transaction fails.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

import java.util.List;

// The ads SDK's native content ad binder interface that NativeContentAdStub serves; the comments give each call's code.
public interface NativeContentAdApi extends IInterface {

    IObjectWrapper getWrappedView() throws RemoteException; // 2

    String getHeadline() throws RemoteException; // 3

    /**
     * A raw List, so this signature does not fix the type of its entries.
     */
    List getImages() throws RemoteException; // 4

    String getBody() throws RemoteException; // 5

    AdChoicesInfo getAdChoicesInfo() throws RemoteException; // 6

    String getCallToAction() throws RemoteException; // 7

    String getAdvertiser() throws RemoteException; // 8

    Bundle getExtras() throws RemoteException; // 9

    void destroy() throws RemoteException; // 10

    VideoControllerHandle getVideoController() throws RemoteException; // 11

    void trackView(Bundle bundle) throws RemoteException; // 12

    boolean canClick(Bundle bundle) throws RemoteException; // 13

    void untrackView(Bundle bundle) throws RemoteException; // 14

    AttributionInfo getAttributionInfo() throws RemoteException; // 15

    IObjectWrapper getWrappedMediaView() throws RemoteException; // 16

    String getPrice() throws RemoteException; // 17
}
