// Stand-in for the measurement event parameters parcel, which no registry serves in this shape:
// a Bundle of the event's parameters.
package com.google.android.gms.measurement.internal;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class zzag implements Parcelable {
    public static final Parcelable.Creator<zzag> CREATOR = new Parcelable.Creator<zzag>() {
        @Override
        public zzag createFromParcel(Parcel parcel) {
            return new zzag(parcel.readBundle(zzag.class.getClassLoader()));
        }

        @Override
        public zzag[] newArray(int size) {
            return new zzag[size];
        }
    };

    public final Bundle bundle;

    public zzag(Bundle bundle) {
        this.bundle = bundle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeBundle(bundle);
    }
}
