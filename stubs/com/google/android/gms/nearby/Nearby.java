// Stand-in for Google Play services' Nearby API, a device service (Bluetooth beacon scanning)
// that no registry serves. Only the members the app calls; see messages.internal.MessagesStandIn.
package com.google.android.gms.nearby;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.nearby.messages.MessagesApi;
import com.google.android.gms.nearby.messages.MessagesOptions;
import com.google.android.gms.nearby.messages.internal.MessagesStandIn;

public final class Nearby {
    public static final Api<MessagesOptions> MESSAGES_API = new Api<>("Nearby.MESSAGES_API", new MessagesStandIn.ClientBuilder(), MessagesStandIn.CLIENT_KEY);

    public static final MessagesApi Messages = new MessagesStandIn();

    private Nearby() {
    }
}
