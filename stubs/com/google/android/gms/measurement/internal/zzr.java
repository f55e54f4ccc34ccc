// Stand-in for the measurement conditional user property parcel, which no registry serves in this shape:
// it carries the name only.
package com.google.android.gms.measurement.internal;

import android.os.Parcel;
import android.os.Parcelable;

public final class zzr implements Parcelable {
    public static final Parcelable.Creator<zzr> CREATOR = new Parcelable.Creator<zzr>() {
        @Override
        public zzr createFromParcel(Parcel parcel) {
            return new zzr(parcel.readString());
        }

        @Override
        public zzr[] newArray(int size) {
            return new zzr[size];
        }
    };

    public final String name;

    public zzr(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(name);
    }
}
