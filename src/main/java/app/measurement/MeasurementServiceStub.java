package app.measurement;

import android.os.Parcel;

import com.google.android.gms.internal.measurement.r_2;
import com.google.android.gms.internal.measurement.w0_2;
import com.google.android.gms.measurement.internal.zzaj;
import com.google.android.gms.measurement.internal.zzga;
import com.google.android.gms.measurement.internal.zzm;
import com.google.android.gms.measurement.internal.zzr;

import java.util.List;

/**
 * Server side of the binder interface. It decodes each transaction code into the matching
 * interface call.
 */
public abstract class MeasurementServiceStub extends r_2 implements MeasurementServiceInterface
{
    public MeasurementServiceStub() {
        // Clients must use this same descriptor string or the transaction will not match.
        super("com.google.android.gms.measurement.internal.IMeasurementService");
    }
    
    @Override
    protected final boolean b(final int code, final Parcel parcel, final Parcel reply, final int flags) {
        // Codes 3 and 8 are not handled and fall through to the default case.
        switch (code) {
            case 1: {
                // Both objects are read through w0_2.b with their CREATOR. The event comes first,
                // then the app info.
                this.logEventForApp(w0_2.b(parcel, zzaj.CREATOR), w0_2.b(parcel, zzm.CREATOR));
                // writeNoException must come before any result is written, because the caller
                // reads the status first.
                reply.writeNoException();
                break;
            }
            case 2: {
                this.setUserProperty(w0_2.b(parcel, zzga.CREATOR), w0_2.b(parcel, zzm.CREATOR));
                reply.writeNoException();
                break;
            }
            case 4: {
                this.endSession(w0_2.b(parcel, zzm.CREATOR));
                reply.writeNoException();
                break;
            }
            case 5: {
                // The two strings are read as appId and then origin.
                this.logEvent(w0_2.b(parcel, zzaj.CREATOR), parcel.readString(), parcel.readString());
                reply.writeNoException();
                break;
            }
            case 6: {
                this.initialize(w0_2.b(parcel, zzm.CREATOR));
                reply.writeNoException();
                break;
            }
            case 7: {
                // The boolean flag is read after the zzm, which is the reverse of case 14's order.
                final List<zzga> userProperties = this.getUserProperties(w0_2.b(parcel, zzm.CREATOR), w0_2.e(parcel));
                reply.writeNoException();
                reply.writeTypedList(userProperties);
                break;
            }
            case 9: {
                final byte[] packageEvent = this.packageEvent(w0_2.b(parcel, zzaj.CREATOR), parcel.readString());
                reply.writeNoException();
                reply.writeByteArray(packageEvent);
                break;
            }
            case 10: {
                // The long timestamp is read before the three strings.
                this.logEventWithTimestamp(parcel.readLong(), parcel.readString(), parcel.readString(), parcel.readString());
                reply.writeNoException();
                break;
            }
            case 11: {
                final String appInstanceId = this.getAppInstanceId(w0_2.b(parcel, zzm.CREATOR));
                reply.writeNoException();
                reply.writeString(appInstanceId);
                break;
            }
            case 12: {
                this.setConditionalUserProperty(w0_2.b(parcel, zzr.CREATOR), w0_2.b(parcel, zzm.CREATOR));
                reply.writeNoException();
                break;
            }
            case 13: {
                this.deleteConditionalUserProperty(w0_2.b(parcel, zzr.CREATOR));
                reply.writeNoException();
                break;
            }
            case 14: {
                // Two strings, then the boolean, then the zzm.
                final List<zzga> userPropertiesFiltered = this.getUserPropertiesFiltered(parcel.readString(), parcel.readString(), w0_2.e(parcel), w0_2.b(parcel, zzm.CREATOR));
                reply.writeNoException();
                reply.writeTypedList(userPropertiesFiltered);
                break;
            }
            case 15: {
                final List<zzga> queryUserProperties = this.queryUserProperties(parcel.readString(), parcel.readString(), parcel.readString(), w0_2.e(parcel));
                reply.writeNoException();
                reply.writeTypedList(queryUserProperties);
                break;
            }
            case 16: {
                final List<zzr> queryConditionalUserProperties = this.queryConditionalUserProperties(parcel.readString(), parcel.readString(), w0_2.b(parcel, zzm.CREATOR));
                reply.writeNoException();
                reply.writeTypedList(queryConditionalUserProperties);
                break;
            }
            case 17: {
                final List<zzr> conditionalUserProperties = this.getConditionalUserProperties(parcel.readString(), parcel.readString(), parcel.readString());
                reply.writeNoException();
                reply.writeTypedList(conditionalUserProperties);
                break;
            }
            case 18: {
                this.resetData(w0_2.b(parcel, zzm.CREATOR));
                reply.writeNoException();
                break;
            }
            // Returning false means the code was not handled here.
            default: {
                return false;
            }
        }
        return true;
    }
}
