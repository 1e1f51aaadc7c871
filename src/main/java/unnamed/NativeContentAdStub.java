/*
 * Receiving side of a Binder interface for a native content ad. dispatchTransaction maps each
 * transaction code from 2 to 17 onto one abstract method of NativeContentAdApi. Any Bundle
 * argument is read from the incoming parcel, and the result is written to the reply parcel after
 * writeNoException. Subclasses supply the ad's text, images, views and extras, as well as the
 * track, click and destroy actions.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

import java.util.List;

public abstract class NativeContentAdStub extends RemoteStubBase implements NativeContentAdApi {
    public NativeContentAdStub() {
        super("com.google.android.gms.ads.internal.formats.client.INativeContentAd");
    }

    /**
     * parcel is the incoming data and parcel2 the reply. Getter codes write their value after the
     * no-exception header, and codes 10, 12 and 14 write only the header. Code 13 writes
     * canClick's boolean. The per-code reply layout must match what the calling side reads, so
     * codes and payload types cannot change on one side only.
     */
    @Override
    public final boolean dispatchTransaction(int code, Parcel parcel, Parcel parcel2, int flags) throws RemoteException {
        boolean booleanValue;
        switch (code) {
            case 2:
                IObjectWrapper wrappedView = getWrappedView();
                parcel2.writeNoException();
                ParcelUtils.writeParcelable(parcel2, wrappedView);
                break;
            case 3:
                String headline = getHeadline();
                parcel2.writeNoException();
                parcel2.writeString(headline);
                break;
            case 4:
                // writeList writes each element by its runtime type, so every image object must be
                // a type that Parcel can write.
                List images = getImages();
                parcel2.writeNoException();
                parcel2.writeList(images);
                break;
            case 5:
                String body = getBody();
                parcel2.writeNoException();
                parcel2.writeString(body);
                break;
            case 6:
                AdChoicesInfo adChoicesInfo = getAdChoicesInfo();
                parcel2.writeNoException();
                ParcelUtils.writeParcelable(parcel2, adChoicesInfo);
                break;
            case 7:
                String callToAction = getCallToAction();
                parcel2.writeNoException();
                parcel2.writeString(callToAction);
                break;
            case 8:
                String advertiser = getAdvertiser();
                parcel2.writeNoException();
                parcel2.writeString(advertiser);
                break;
            case 9:
                Bundle extras = getExtras();
                parcel2.writeNoException();
                // Extras go through ParcelUtils.writeBundle instead of the writeParcelable path
                // used for interface-typed results.
                ParcelUtils.writeBundle(parcel2, extras);
                break;
            case 10:
                // destroy runs before the header is written, so a RemoteException from it leaves
                // dispatchTransaction instead of replying.
                destroy();
                parcel2.writeNoException();
                break;
            case 11:
                VideoControllerHandle videoController = getVideoController();
                parcel2.writeNoException();
                ParcelUtils.writeParcelable(parcel2, videoController);
                break;
            case 12:
                // The view Bundle is read from the incoming parcel with Bundle.CREATOR; codes 13
                // and 14 read their argument the same way.
                trackView(ParcelUtils.readParcelable(parcel, Bundle.CREATOR));
                parcel2.writeNoException();
                break;
            case 13:
                booleanValue = canClick(ParcelUtils.readParcelable(parcel, Bundle.CREATOR));
                parcel2.writeNoException();
                ParcelUtils.writeBoolean(parcel2, booleanValue);
                break;
            case 14:
                untrackView(ParcelUtils.readParcelable(parcel, Bundle.CREATOR));
                parcel2.writeNoException();
                break;
            case 15:
                AttributionInfo attributionInfo = getAttributionInfo();
                parcel2.writeNoException();
                ParcelUtils.writeParcelable(parcel2, attributionInfo);
                break;
            case 16:
                IObjectWrapper wrappedMediaView = getWrappedMediaView();
                parcel2.writeNoException();
                ParcelUtils.writeParcelable(parcel2, wrappedMediaView);
                break;
            case 17:
                String price = getPrice();
                parcel2.writeNoException();
                parcel2.writeString(price);
                break;
            default:
                // Codes outside 2 to 17 return false, leaving them to the caller.
                return false;
        }
        return true;
    }
}
