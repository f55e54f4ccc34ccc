// Stand-in for the measurement app info parcel, which no registry serves in this shape:
// it carries the appId only.
package com.google.android.gms.measurement.internal;

import android.os.Parcel;
import android.os.Parcelable;

public final class zzm implements Parcelable {
    public static final Parcelable.Creator<zzm> CREATOR = new Parcelable.Creator<zzm>() {
        @Override
        public zzm createFromParcel(Parcel parcel) {
            return new zzm(parcel.readString());
        }

        @Override
        public zzm[] newArray(int size) {
            return new zzm[size];
        }
    };

    public final String appId;

    public zzm(String appId) {
        this.appId = appId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(appId);
    }
}
