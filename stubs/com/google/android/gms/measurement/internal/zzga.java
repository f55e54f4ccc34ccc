// Stand-in for the measurement user property parcel, which no registry serves in this shape:
// it carries the name only.
package com.google.android.gms.measurement.internal;

import android.os.Parcel;
import android.os.Parcelable;

public final class zzga implements Parcelable {
    public static final Parcelable.Creator<zzga> CREATOR = new Parcelable.Creator<zzga>() {
        @Override
        public zzga createFromParcel(Parcel parcel) {
            return new zzga(parcel.readString());
        }

        @Override
        public zzga[] newArray(int size) {
            return new zzga[size];
        }
    };

    public final String name;

    public zzga(String name) {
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
