// Stand-in for the measurement library's parcel helpers, which no registry serves in this shape.
// A nullable object is written as an int flag (0 = null) followed by the object.
package com.google.android.gms.internal.measurement;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelReader {
    private ParcelReader() {
    }

    /** Reads the null flag, then the object through its creator. */
    public static <T extends Parcelable> T readNullable(Parcel parcel, Parcelable.Creator<T> creator) {
        return parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
    }

    /** Reads a boolean written as an int. */
    public static boolean readBoolean(Parcel parcel) {
        return parcel.readInt() != 0;
    }
}
