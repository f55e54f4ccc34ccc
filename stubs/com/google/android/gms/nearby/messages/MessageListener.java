// Stand-in for Google Play services' Nearby Messages listener (a device service): only the members
// the app calls.
package com.google.android.gms.nearby.messages;

public abstract class MessageListener {
    public void onFound(Message message) {
    }

    public void onLost(Message message) {
    }
}
