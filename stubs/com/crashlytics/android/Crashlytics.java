// Stand-in for the Crashlytics crash-reporting service, which no registry serves: it records the
// keys, user identifier and exceptions it is given once Fabric has started it, and sends nothing.
package com.crashlytics.android;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Crashlytics {

    private static volatile Crashlytics instance;

    private final Map<String, String> keys = Collections.synchronizedMap(new HashMap<String, String>());
    private final List<Throwable> loggedExceptions = Collections.synchronizedList(new ArrayList<>());
    private volatile String userIdentifier;

    public static void start(Crashlytics kit) {
        instance = kit;
    }

    /** The started instance, or null before Fabric.with. */
    public static Crashlytics getInstance() {
        return instance;
    }

    public static void setString(String key, String value) {
        Crashlytics kit = instance;
        if (kit != null) kit.keys.put(key, value);
    }

    public static void setInt(String key, int value) {
        setString(key, Integer.toString(value));
    }

    public static void setUserIdentifier(String identifier) {
        Crashlytics kit = instance;
        if (kit != null) kit.userIdentifier = identifier;
    }

    public static void logException(Throwable throwable) {
        Crashlytics kit = instance;
        if (kit != null) kit.loggedExceptions.add(throwable);
    }

    public Map<String, String> getKeys() {
        return keys;
    }

    public String getUserIdentifier() {
        return userIdentifier;
    }

    public List<Throwable> getLoggedExceptions() {
        return loggedExceptions;
    }
}
