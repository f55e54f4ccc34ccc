// Stand-in for Google Play services' Nearby scan strategy (a device service): only the members the
// app calls.
package com.google.android.gms.nearby.messages;

public class Strategy {
    public static final Strategy BLE_ONLY = new Strategy("BLE_ONLY");

    private final String name;

    private Strategy(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
