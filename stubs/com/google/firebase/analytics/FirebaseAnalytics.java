// Stand-in for Firebase Analytics, which needs a Google project the app does not hold: it records
// the events it is given, per application context, and sends nothing.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class FirebaseAnalytics {

    public static class Event {
        public static final String SELECT_CONTENT = "select_content";
    }

    public static class Param {
        public static final String CONTENT_TYPE = "content_type";
        public static final String ITEM_ID = "item_id";
        public static final String ITEM_NAME = "item_name";
    }

    /** One logged event: its name and parameters. */
    public static class LoggedEvent {
        public final String name;
        public final Bundle params;

        LoggedEvent(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }
    }

    private static final Map<Context, FirebaseAnalytics> instances = new WeakHashMap<>();

    private final List<LoggedEvent> events = Collections.synchronizedList(new ArrayList<>());

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        FirebaseAnalytics analytics = instances.get(app);
        if (analytics == null) {
            analytics = new FirebaseAnalytics();
            instances.put(app, analytics);
        }
        return analytics;
    }

    /**
     * Any name is kept with a copied or empty Bundle, without the checks Firebase Analytics makes
     * on event and parameter names. getLoggedEvents has no Firebase counterpart.
     */
    public void logEvent(String name, Bundle params) {
        events.add(new LoggedEvent(name, params == null ? new Bundle() : new Bundle(params)));
    }

    public List<LoggedEvent> getLoggedEvents() {
        return events;
    }
}
