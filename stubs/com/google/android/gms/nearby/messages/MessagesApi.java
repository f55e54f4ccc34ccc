// Stand-in for Google Play services' Nearby Messages API (a device service): only the members the
// app calls.
package com.google.android.gms.nearby.messages;

import android.app.PendingIntent;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public interface MessagesApi {
    /**
     * Calls the listener's onFound for each message found and onLost for each message lost that
     * the intent delivered to a subscription's PendingIntent carries.
     */
    void handleIntent(Intent intent, MessageListener listener);

    PendingResult<Status> subscribe(GoogleApiClient client, PendingIntent pendingIntent, SubscribeOptions options);

    PendingResult<Status> unsubscribe(GoogleApiClient client, PendingIntent pendingIntent);
}
