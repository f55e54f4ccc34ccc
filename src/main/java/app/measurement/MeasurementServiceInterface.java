/*
 * Binder interface, since it extends IInterface, listing the calls a measurement service answers.
 * These calls log events and set, query and delete plain and conditional user properties. They
 * also package an event into bytes, read the app instance id, and initialize, reset or end a
 * session. Most calls take a zzm argument, and the queries return lists of zzga or zzr.
 * MeasurementServiceStub maps incoming transaction codes onto these methods.
 */
package app.measurement;

import android.os.IInterface;

import com.google.android.gms.measurement.internal.zzaj;
import com.google.android.gms.measurement.internal.zzga;
import com.google.android.gms.measurement.internal.zzm;
import com.google.android.gms.measurement.internal.zzr;

import java.util.List;

public interface MeasurementServiceInterface extends IInterface
{
    void endSession(final zzm appInfo);
    
    void logEvent(final zzaj event, final String appId, final String origin);
    
    List<zzga> getUserPropertiesFiltered(final String origin, final String prefix, final boolean includeInternal, final zzm appInfo);
    
    byte[] packageEvent(final zzaj event, final String appId);
    
    void logEventWithTimestamp(final long timestamp, final String name, final String value, final String appId);
    
    String getAppInstanceId(final zzm appInfo);
    
    void setUserProperty(final zzga property, final zzm appInfo);
    
    void setConditionalUserProperty(final zzr property, final zzm appInfo);
    
    void deleteConditionalUserProperty(final zzr property);
    
    List<zzga> getUserProperties(final zzm appInfo, final boolean includeInternal);
    
    /**
     * Unlike getUserProperties, this query and getConditionalUserProperties take a plain string
     * app id instead of a zzm.
     */
    List<zzga> queryUserProperties(final String appId, final String origin, final String prefix, final boolean includeInternal);
    
    List<zzr> queryConditionalUserProperties(final String origin, final String prefix, final zzm appInfo);
    
    List<zzr> getConditionalUserProperties(final String appId, final String origin, final String prefix);
    
    void resetData(final zzm appInfo);
    
    void logEventForApp(final zzaj event, final zzm appInfo);
    
    void initialize(final zzm appInfo);
}
