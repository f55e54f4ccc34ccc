/*
 * Interface for reading and changing measurement state. It covers plain and conditional user
 * properties, the screen name and class, session durations, the app instance and GMP app ids,
 * event ids, data collection and internal event logging.
 */
package app.measurement;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

public interface MeasurementProxy {
    /**
     * Returns properties as a name-to-value map, unlike the Bundle lists used for conditional
     * properties.
     */
    Map<String, Object> getUserProperties(String origin, String prefix, boolean includeInternal);

    String getAppInstanceId();

    List<Bundle> getConditionalUserProperties(String propertyName, String prefix);

    void clearConditionalUserProperty(String propertyName, String eventName, Bundle params);

    String getCurrentScreenName();

    void setConditionalUserPropertyBundle(Bundle bundle);

    String getCurrentScreenClass();

    /**
     * Session durations are passed here as strings, not numbers.
     */
    void setMinimumSessionDuration(String value);

    long generateEventId();

    String getGmpAppId();

    void setSessionTimeoutDuration(String value);

    int getMaxUserProperties(String origin);

    void setUserProperty(String origin, String name, Object value);

    void setDataCollectionEnabled(boolean enabled);

    void logEventInternal(String origin, String name, Bundle params);
}
