package unnamed;

import android.os.Bundle;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

// Stand-in for Google Play services' parcel helpers (play-services-basement's internal.common.zzc, whose members are
// obfuscated and whose reader returns Parcelable, not T).
public final class ParcelUtils {

    private ParcelUtils() {
    }

    // Binder interfaces travel in a parcel as their binder: writes the binder of value, or null.
    public static void writeParcelable(Parcel parcel, IInterface value) {
        parcel.writeStrongBinder(value == null ? null : value.asBinder());
    }

    // Writes 0 for null, else 1 and the bundle (as a return value).
    public static void writeBundle(Parcel parcel, Bundle bundle) {
        if (bundle == null) {
            parcel.writeInt(0);
            return;
        }
        parcel.writeInt(1);
        bundle.writeToParcel(parcel, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
    }

    // Reads what a presence flag and writeToParcel wrote: null after a 0.
    public static <T extends Parcelable> T readParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
        if (parcel.readInt() == 0) {
            return null;
        }
        return creator.createFromParcel(parcel);
    }

    public static void writeBoolean(Parcel parcel, boolean value) {
        parcel.writeInt(value ? 1 : 0);
    }
}
