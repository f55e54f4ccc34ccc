/*
 * Receives binder transactions for the measurement service and turns each transaction code into a
 * call on the abstract MeasurementServiceInterface methods that a subclass supplies.
 * dispatchTransaction reads the arguments from the incoming parcel in a fixed order and calls the
 * matching method. It then writes a no-exception marker to the reply, followed by any return
 * value. Codes that have no case, such as 3 and 8, are reported as unhandled by returning false.
 */
package app.measurement;

import android.os.Parcel;

import com.google.android.gms.internal.measurement.BaseBinder;
import com.google.android.gms.internal.measurement.ParcelReader;
import com.google.android.gms.measurement.internal.zzaj;
import com.google.android.gms.measurement.internal.zzga;
import com.google.android.gms.measurement.internal.zzm;
import com.google.android.gms.measurement.internal.zzr;

import java.util.List;

public abstract class MeasurementServiceStub extends BaseBinder implements MeasurementServiceInterface
{
    public MeasurementServiceStub() {
        // Hands the service's interface name to BaseBinder.
        super("com.google.android.gms.measurement.internal.IMeasurementService");
    }
    
    @Override
    protected final boolean dispatchTransaction(final int code, final Parcel parcel, final Parcel reply, final int flags) {
        switch (code) {
            case 1: {
                // Both objects are read through ParcelReader.readNullable with their CREATOR. The event comes first,
                // then the app info.
                this.logEventForApp(ParcelReader.readNullable(parcel, zzaj.CREATOR), ParcelReader.readNullable(parcel, zzm.CREATOR));
                // The no-exception marker is written first so the caller can read the status
                // before any result.
                reply.writeNoException();
                break;
            }
            case 2: {
                this.setUserProperty(ParcelReader.readNullable(parcel, zzga.CREATOR), ParcelReader.readNullable(parcel, zzm.CREATOR));
                reply.writeNoException();
                break;
            }
            case 4: {
                this.endSession(ParcelReader.readNullable(parcel, zzm.CREATOR));
                reply.writeNoException();
                break;
            }
            case 5: {
                // Code 5 reads the event and then two plain strings, the app id and the origin,
                // matching the order of the logEvent parameters.
                this.logEvent(ParcelReader.readNullable(parcel, zzaj.CREATOR), parcel.readString(), parcel.readString());
                reply.writeNoException();
                break;
            }
            case 6: {
                this.initialize(ParcelReader.readNullable(parcel, zzm.CREATOR));
                reply.writeNoException();
                break;
            }
            case 7: {
                // Here the app info comes before the boolean, the reverse of code 14.
                final List<zzga> userProperties = this.getUserProperties(ParcelReader.readNullable(parcel, zzm.CREATOR), ParcelReader.readBoolean(parcel));
                reply.writeNoException();
                // writeTypedList writes the list size, or -1 for a null list, before the elements.
                reply.writeTypedList(userProperties);
                break;
            }
            case 9: {
                // Code 9 sends back the packaged event bytes, and writeByteArray also accepts a
                // null array.
                final byte[] packageEvent = this.packageEvent(ParcelReader.readNullable(parcel, zzaj.CREATOR), parcel.readString());
                reply.writeNoException();
                reply.writeByteArray(packageEvent);
                break;
            }
            case 10: {
                // The long timestamp is read before the three strings: name, value and app id.
                this.logEventWithTimestamp(parcel.readLong(), parcel.readString(), parcel.readString(), parcel.readString());
                reply.writeNoException();
                break;
            }
            case 11: {
                final String appInstanceId = this.getAppInstanceId(ParcelReader.readNullable(parcel, zzm.CREATOR));
                reply.writeNoException();
                reply.writeString(appInstanceId);
                break;
            }
            case 12: {
                this.setConditionalUserProperty(ParcelReader.readNullable(parcel, zzr.CREATOR), ParcelReader.readNullable(parcel, zzm.CREATOR));
                reply.writeNoException();
                break;
            }
            case 13: {
                this.deleteConditionalUserProperty(ParcelReader.readNullable(parcel, zzr.CREATOR));
                reply.writeNoException();
                break;
            }
            case 14: {
                final List<zzga> userPropertiesFiltered = this.getUserPropertiesFiltered(parcel.readString(), parcel.readString(), ParcelReader.readBoolean(parcel), ParcelReader.readNullable(parcel, zzm.CREATOR));
                reply.writeNoException();
                reply.writeTypedList(userPropertiesFiltered);
                break;
            }
            case 15: {
                // Code 15 takes three strings and a boolean, with no app info object.
                final List<zzga> queryUserProperties = this.queryUserProperties(parcel.readString(), parcel.readString(), parcel.readString(), ParcelReader.readBoolean(parcel));
                reply.writeNoException();
                reply.writeTypedList(queryUserProperties);
                break;
            }
            case 16: {
                final List<zzr> queryConditionalUserProperties = this.queryConditionalUserProperties(parcel.readString(), parcel.readString(), ParcelReader.readNullable(parcel, zzm.CREATOR));
                reply.writeNoException();
                reply.writeTypedList(queryConditionalUserProperties);
                break;
            }
            case 17: {
                // Code 17 takes three strings: app id, origin and prefix.
                final List<zzr> conditionalUserProperties = this.getConditionalUserProperties(parcel.readString(), parcel.readString(), parcel.readString());
                reply.writeNoException();
                reply.writeTypedList(conditionalUserProperties);
                break;
            }
            case 18: {
                this.resetData(ParcelReader.readNullable(parcel, zzm.CREATOR));
                reply.writeNoException();
                break;
            }
            default: {
                // An unknown code returns false without writing anything to the reply.
                return false;
            }
        }
        // Every handled code reaches this line and returns true.
        return true;
    }
}
