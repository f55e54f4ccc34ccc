// Stand-in for Google Play services' Nearby Messages service, a device service (Bluetooth beacon
// scanning) that no registry serves. Its client connects at once without Play services; it keeps
// the subscriptions it is given, and decodes the found and lost messages that an intent delivered
// to a subscription's PendingIntent carries under EXTRA_FOUND_MESSAGES and EXTRA_LOST_MESSAGES
// (ArrayLists of Message).
package com.google.android.gms.nearby.messages.internal;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.IAccountAccessor;
import com.google.android.gms.nearby.messages.Message;
import com.google.android.gms.nearby.messages.MessageListener;
import com.google.android.gms.nearby.messages.MessagesApi;
import com.google.android.gms.nearby.messages.MessagesOptions;
import com.google.android.gms.nearby.messages.SubscribeOptions;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Nothing here scans over Bluetooth or fetches messages, unlike Nearby Messages, so found and lost
 * messages reach a listener only when the app or a test builds the intent with these extras.
 */
public class MessagesStandIn implements MessagesApi {
    public static final String EXTRA_FOUND_MESSAGES = "com.google.android.gms.nearby.messages.FOUND_MESSAGES";
    public static final String EXTRA_LOST_MESSAGES = "com.google.android.gms.nearby.messages.LOST_MESSAGES";

    public static final Api.ClientKey<Client> CLIENT_KEY = new Api.ClientKey<>();

    private final Map<PendingIntent, SubscribeOptions> subscriptions = new HashMap<>();

    @Override
    public void handleIntent(Intent intent, MessageListener listener) {
        ArrayList<Message> found = intent.getParcelableArrayListExtra(EXTRA_FOUND_MESSAGES);
        if (found != null) {
            for (Message message : found) {
                listener.onFound(message);
            }
        }
        ArrayList<Message> lost = intent.getParcelableArrayListExtra(EXTRA_LOST_MESSAGES);
        if (lost != null) {
            for (Message message : lost) {
                listener.onLost(message);
            }
        }
    }

    @Override
    public PendingResult<Status> subscribe(GoogleApiClient client, PendingIntent pendingIntent, SubscribeOptions options) {
        if (!client.isConnected()) {
            return PendingResults.immediatePendingResult(new Status(CommonStatusCodes.API_NOT_CONNECTED, "Client not connected"));
        }
        synchronized (subscriptions) {
            subscriptions.put(pendingIntent, options);
        }
        return PendingResults.immediatePendingResult(new Status(CommonStatusCodes.SUCCESS, "Subscribed"));
    }

    @Override
    public PendingResult<Status> unsubscribe(GoogleApiClient client, PendingIntent pendingIntent) {
        if (!client.isConnected()) {
            return PendingResults.immediatePendingResult(new Status(CommonStatusCodes.API_NOT_CONNECTED, "Client not connected"));
        }
        synchronized (subscriptions) {
            subscriptions.remove(pendingIntent);
        }
        return PendingResults.immediatePendingResult(new Status(CommonStatusCodes.SUCCESS, "Unsubscribed"));
    }

    public static class ClientBuilder extends Api.AbstractClientBuilder<Client, MessagesOptions> {
        @Override
        public Client buildClient(Context context, Looper looper, ClientSettings settings, MessagesOptions options, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
            return new Client(callbacks);
        }
    }

    /**
     * The connection to the service: there is no service process to bind, so it connects at once.
     */
    public static class Client implements Api.Client {
        private final ConnectionCallbacks callbacks;
        private boolean connected;

        Client(ConnectionCallbacks callbacks) {
            this.callbacks = callbacks;
        }

        @Override
        public void connect(BaseGmsClient.ConnectionProgressReportCallbacks progressCallbacks) {
            connected = true;
            progressCallbacks.onReportServiceBinding(ConnectionResult.RESULT_SUCCESS);
            callbacks.onConnected(null);
        }

        @Override
        public void disconnect() {
            connected = false;
        }

        @Override
        public void disconnect(String reason) {
            disconnect();
        }

        @Override
        public boolean isConnected() {
            return connected;
        }

        @Override
        public boolean isConnecting() {
            return false;
        }

        @Override
        public int getMinApkVersion() {
            return 0;
        }

        @Override
        public Intent getSignInIntent() {
            return null;
        }

        @Override
        public IBinder getServiceBrokerBinder() {
            return null;
        }

        @Override
        public String getEndpointPackageName() {
            return null;
        }

        @Override
        public String getLastDisconnectMessage() {
            return null;
        }

        @Override
        public Set<Scope> getScopesForConnectionlessNonSignIn() {
            return Collections.emptySet();
        }

        @Override
        public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
            writer.println(prefix + "Nearby messages stand-in, connected: " + connected);
        }

        @Override
        public void getRemoteService(IAccountAccessor accountAccessor, Set<Scope> scopes) {
        }

        @Override
        public void onUserSignOut(BaseGmsClient.SignOutCallbacks callbacks) {
            callbacks.onSignOutComplete();
        }

        @Override
        public boolean providesSignIn() {
            return false;
        }

        @Override
        public boolean requiresAccount() {
            return false;
        }

        /**
         * This returns false, although the Play services client needs Google Play services on the
         * device. getRemoteService is also empty here and binds nothing.
         */
        @Override
        public boolean requiresGooglePlayServices() {
            return false;
        }

        @Override
        public boolean requiresSignIn() {
            return false;
        }

        @Override
        public Feature[] getAvailableFeatures() {
            return new Feature[0];
        }

        @Override
        public Feature[] getRequiredFeatures() {
            return new Feature[0];
        }
    }
}
