/*
 * Rebuilds zzaj objects from a Parcel written in the SafeParcel format. It checks the object
 * header to learn where the object ends, then reads tagged fields one at a time until that
 * position and keeps each one by its field id. Fields 2 to 5 become the name, the zzag parameters,
 * the origin and the timestamp, in that order of ids. A field that the parcel does not carry stays
 * null, or 0 for the timestamp.
 */
package app.measurement;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.measurement.internal.zzag;
import com.google.android.gms.measurement.internal.zzaj;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class EventParcelCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(final Parcel parcel) {
        final int end = SafeParcelReader.validateObjectHeader(parcel);
        String name = null;
        zzag params = null;
        String origin = null;
        long timestamp = 0L;
        // Fields are matched by id rather than by position, so they may arrive in any order.
        while (parcel.dataPosition() < end) {
            final int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 2: {
                    name = SafeParcelReader.createString(parcel, header);
                    continue;
                }
                case 3: {
                    params = SafeParcelReader.createParcelable(parcel, header, zzag.CREATOR);
                    continue;
                }
                case 4: {
                    origin = SafeParcelReader.createString(parcel, header);
                    continue;
                }
                case 5: {
                    timestamp = SafeParcelReader.readLong(parcel, header);
                    continue;
                }
                default: {
                    // Skipping unknown ids lets a parcel that carries extra fields still be read.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    continue;
                }
            }
        }
        // Checks that reading stopped exactly at the end the header reported.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzaj(name, params, origin, timestamp);
    }
    
    @Override
    public final Object[] newArray(final int size) {
        return new zzaj[size];
    }
}
