/*
 * Checks MeasurementServiceStub's binder dispatch through RecordingService, a subclass that
 * appends each call's name and arguments to one list and returns fixed results. Each test builds a
 * request Parcel that starts with the service's interface token and writes the arguments in the
 * order its transaction code reads them. It then sends the request through transact and reads the
 * reply's exception header before any result. Further tests check that unknown codes and a foreign
 * interface token are refused, that zzaj's parcel reader skips unknown fields and rejects a
 * truncated parcel, and how BundleUtils gets and puts values by type.
 */
package app.measurement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.measurement.internal.zzag;
import com.google.android.gms.measurement.internal.zzaj;
import com.google.android.gms.measurement.internal.zzga;
import com.google.android.gms.measurement.internal.zzm;
import com.google.android.gms.measurement.internal.zzr;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each binder transaction reaches the matching service call with the values read from the parcel. */
@RunWith(RobolectricTestRunner.class)
public class MeasurementServiceStubTest {
    /**
     * Has to match the token the stub checks; the last test shows any other token being refused
     * with a SecurityException.
     */
    private static final String DESCRIPTOR = "com.google.android.gms.measurement.internal.IMeasurementService";

    /** Records each call as its name followed by the values it was given. */
    static class RecordingService extends MeasurementServiceStub {
        /**
         * One flat list for all calls, each name followed directly by its arguments, so assertions
         * compare whole sequences.
         */
        final List<Object> calls = new ArrayList<>();

        /**
         * Returns result unchanged, so each override can record and return in a single expression.
         */
        private <T> T record(T result, Object... values) {
            calls.addAll(Arrays.asList(values));
            return result;
        }

        @Override public void logEventForApp(zzaj event, zzm appInfo) { record(null, "logEventForApp", event, appInfo); }
        @Override public void logEvent(zzaj event, String appId, String origin) { record(null, "logEvent", event, appId, origin); }
        @Override public void logEventWithTimestamp(long timestamp, String name, String value, String appId) { record(null, "logEventWithTimestamp", timestamp, name, value, appId); }
        /**
         * Some overrides record only a field such as name or appId instead of the whole object;
         * that is enough to show which values were read.
         */
        @Override public byte[] packageEvent(zzaj event, String appId) { return record(new byte[] {7, 8}, "packageEvent", event.name, appId); }
        /**
         * The result depends on the argument, so the reply also shows the app info was read
         * correctly.
         */
        @Override public String getAppInstanceId(zzm appInfo) { return record("instance-" + appInfo.appId, "getAppInstanceId"); }
        @Override public void setUserProperty(zzga property, zzm appInfo) { record(null, "setUserProperty", property.name, appInfo.appId); }
        @Override public void setConditionalUserProperty(zzr property, zzm appInfo) { record(null, "setConditionalUserProperty", property.name, appInfo.appId); }
        @Override public void deleteConditionalUserProperty(zzr property) { record(null, "deleteConditionalUserProperty", property.name); }
        @Override public List<zzga> getUserProperties(zzm appInfo, boolean includeInternal) { return record(Collections.singletonList(new zzga("p")), "getUserProperties", appInfo.appId, includeInternal); }
        /**
         * Returns entries named after origin and prefix, so the reply shows both strings were read
         * from the right positions.
         */
        @Override public List<zzga> getUserPropertiesFiltered(String origin, String prefix, boolean includeInternal, zzm appInfo) { return record(Arrays.asList(new zzga(origin), new zzga(prefix)), "getUserPropertiesFiltered", includeInternal, appInfo.appId); }
        @Override public List<zzga> queryUserProperties(String appId, String origin, String prefix, boolean includeInternal) { return record(Collections.emptyList(), "queryUserProperties", appId, origin, prefix, includeInternal); }
        @Override public List<zzr> queryConditionalUserProperties(String origin, String prefix, zzm appInfo) { return record(Collections.emptyList(), "queryConditionalUserProperties", origin, prefix, appInfo); }
        @Override public List<zzr> getConditionalUserProperties(String appId, String origin, String prefix) { return record(Collections.singletonList(new zzr(appId + origin + prefix)), "getConditionalUserProperties"); }
        @Override public void endSession(zzm appInfo) { record(null, "endSession", appInfo.appId); }
        @Override public void resetData(zzm appInfo) { record(null, "resetData", appInfo.appId); }
        @Override public void initialize(zzm appInfo) { record(null, "initialize", appInfo.appId); }
    }

    private final RecordingService service = new RecordingService();

    /**
     * The token must come first, because the stub checks it before reading any argument.
     */
    private static Parcel request() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        return data;
    }

    /**
     * Writes 0 for null or 1 followed by the object's fields. This is the layout the stub reads
     * for a nullable argument, as the null case in the second test shows.
     */
    private static void writeNullable(Parcel data, Parcelable value) {
        data.writeInt(value == null ? 0 : 1);
        if (value != null) {
            value.writeToParcel(data, 0);
        }
    }

    private Parcel call(int code, Parcel data) throws Exception {
        Parcel reply = Parcel.obtain();
        // Writing leaves the position at the end, so it is rewound for the stub to read from the
        // start.
        data.setDataPosition(0);
        assertTrue(service.transact(code, data, reply, 0));
        reply.setDataPosition(0);
        // readException rethrows an exception the stub wrote into the reply; otherwise it steps
        // past the reply header so the result can be read.
        reply.readException();
        return reply;
    }

    @Test
    public void logEventForAppReadsTheEventParcelAndTheAppInfo() throws Exception {
        Bundle params = new Bundle();
        params.putString("item", "tile");
        Parcel data = request();
        // The event carries a parameter bundle, an origin and a timestamp, so every field can be
        // checked after the parcel round trip.
        writeNullable(data, new zzaj("open_module", new zzag(params), "app", 1234L));
        writeNullable(data, new zzm("edu.cmich.membership"));
        // Code 1 reaches logEventForApp. The list then holds the name followed by the two objects
        // as rebuilt from the parcel.
        call(1, data);

        assertEquals("logEventForApp", service.calls.get(0));
        zzaj event = (zzaj) service.calls.get(1);
        assertEquals("open_module", event.name);
        assertEquals("tile", event.params.bundle.getString("item"));
        assertEquals("app", event.origin);
        assertEquals(1234L, event.timestamp);
        assertEquals("edu.cmich.membership", ((zzm) service.calls.get(2)).appId);
    }

    @Test
    public void argumentsAreReadInEachCallsOrderAndResultsWritten() throws Exception {
        Parcel data = request();
        // Code 14 reads origin, prefix, then a boolean written as the int 1, then the nullable app
        // info. Writing them in another order would shift every value read.
        data.writeString("origin");
        data.writeString("prefix");
        data.writeInt(1);
        writeNullable(data, new zzm("app-1"));
        // The stub writes the result as a typed list, so it is read back with the element type's
        // CREATOR.
        List<zzga> properties = call(14, data).createTypedArrayList(zzga.CREATOR);
        assertEquals(Arrays.asList("getUserPropertiesFiltered", true, "app-1"), service.calls);
        assertEquals("origin", properties.get(0).name);
        assertEquals("prefix", properties.get(1).name);

        service.calls.clear();
        data = request();
        // Code 10 reads a long followed by three strings.
        data.writeLong(99L);
        data.writeString("name");
        data.writeString("value");
        data.writeString("app-2");
        call(10, data);
        assertEquals(Arrays.asList("logEventWithTimestamp", 99L, "name", "value", "app-2"), service.calls);

        data = request();
        writeNullable(data, new zzm("app-3"));
        // Code 11 writes its string result after the exception header. Its recorded call is
        // cleared before the next check.
        assertEquals("instance-app-3", call(11, data).readString());

        service.calls.clear();
        data = request();
        // A 0 flag makes the event argument null, and it reaches logEvent as null instead of as an
        // empty object.
        writeNullable(data, null);
        data.writeString("app-4");
        data.writeString("origin");
        call(5, data);
        assertEquals(Arrays.asList("logEvent", null, "app-4", "origin"), service.calls);
    }

    @Test
    public void unknownCodesAndForeignCallersAreRefused() throws Exception {
        Parcel data = request();
        data.setDataPosition(0);
        // Code 3 is not handled: transact returns false and no call is recorded.
        assertFalse(service.transact(3, data, Parcel.obtain(), 0));
        assertTrue(service.calls.isEmpty());

        Parcel foreign = Parcel.obtain();
        foreign.writeInterfaceToken("some.other.Service");
        writeNullable(foreign, new zzm("app"));
        // As for a remote caller, the refusal comes back in the reply.
        Parcel reply = Parcel.obtain();
        // The token check happens before any argument is read, so nothing is recorded.
        service.transact(6, foreign, reply, 0);
        reply.setDataPosition(0);
        assertThrows(SecurityException.class, reply::readException);
        assertTrue(service.calls.isEmpty());
    }

    @Test
    public void eventParcelSkipsUnknownFieldsAndRefusesATruncatedOne() {
        Parcel parcel = Parcel.obtain();
        // beginObjectHeader reserves a header that finishObjectHeader fills in with the object's
        // length, so the reader knows where the object ends.
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // Field numbers, not write order, decide where a value goes: field 5 written first still
        // becomes the timestamp, field 9 is unknown and skipped, and field 2 becomes the name.
        SafeParcelWriter.writeLong(parcel, 5, 55L);
        SafeParcelWriter.writeString(parcel, 9, "added later", false);
        SafeParcelWriter.writeString(parcel, 2, "name", false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
        parcel.setDataPosition(0);
        zzaj event = zzaj.CREATOR.createFromParcel(parcel);
        assertEquals("name", event.name);
        // Fields never written keep their default, null here.
        assertNull(event.params);
        assertNull(event.origin);
        assertEquals(55L, event.timestamp);

        // The header promises more bytes than the parcel holds.
        Parcel truncated = Parcel.obtain();
        truncated.writeInt(0x4f45 | (64 << 16));
        truncated.writeInt(0);
        truncated.setDataPosition(0);
        assertThrows(SafeParcelReader.ParseException.class, () -> zzaj.CREATOR.createFromParcel(truncated));
    }

    @Test
    public void bundleValuesAreReadByTypeAndAWrongTypeIsRefused() {
        Bundle bundle = new Bundle();
        bundle.putLong("count", 3L);
        // A present key of the requested type gives its value, and a missing key gives the
        // default.
        assertEquals(Long.valueOf(3L), BundleUtils.getValue(bundle, "count", Long.class, 0L));
        assertEquals("none", BundleUtils.getValue(bundle, "missing", String.class, "none"));
        IllegalStateException error = assertThrows(IllegalStateException.class,
                () -> BundleUtils.getValue(bundle, "count", String.class, null));
        // A value of another type is neither converted nor replaced by the default. It throws,
        // with a message naming the key and both types.
        assertTrue(error.getMessage().contains("'count' expected [java.lang.String] but was [java.lang.Long]"));

        Bundle out = new Bundle();
        // putValue writes under the key value, so each call replaces the last one.
        BundleUtils.putValue(out, 2.5d);
        assertEquals(2.5d, out.getDouble("value"), 0d);
        BundleUtils.putValue(out, 9L);
        assertEquals(9L, out.getLong("value"));
        BundleUtils.putValue(out, Boolean.TRUE);
        // A Boolean is stored as its string form, not as a boolean.
        assertEquals("true", out.getString("value"));
    }
}
