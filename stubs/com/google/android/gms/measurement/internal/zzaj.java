// Stand-in for the measurement event parcel, which no registry serves in this shape.
// Written as a safe parcel whose fields app.measurement.EventParcelCreator reads back:
// 2 and 4 strings, 3 the parameters (zzag), 5 a long.
package com.google.android.gms.measurement.internal;

import android.os.Parcel;
import android.os.Parcelable;

import app.measurement.EventParcelCreator;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class zzaj implements Parcelable {
    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<zzaj> CREATOR = new EventParcelCreator();

    public final String name;
    public final zzag params;
    public final String origin;
    public final long timestamp;

    public zzaj(String name, zzag params, String origin, long timestamp) {
        this.name = name;
        this.params = params;
        this.origin = origin;
        this.timestamp = timestamp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 2, name, false);
        SafeParcelWriter.writeParcelable(parcel, 3, params, flags, false);
        SafeParcelWriter.writeString(parcel, 4, origin, false);
        SafeParcelWriter.writeLong(parcel, 5, timestamp);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
