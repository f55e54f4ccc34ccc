/*
 * Feeds BeaconMessageReceiver the found and lost intents Nearby would send for an Eddystone UID.
 * It checks that each one becomes an enter or exit location event on the server for geofence 9002,
 * whose cached beacon ID matches the UID's namespace.
 */
package com.cyretra.essenzaapp.location;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.google.android.gms.nearby.messages.Message;
import com.google.android.gms.nearby.messages.internal.MessagesStandIn;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BeaconMessageReceiverTest extends LocationTestSupport {

    @Test
    public void foundAndLostBeaconReportEnterAndExit() throws Exception {
        // The geofences must be cached first so the beacon can be mapped to fence 9002.
        fetchGeofences();

        // The found UID is upper case and the lost one lower case, so the test passes only if the
        // receiver matches the namespace regardless of case.
        beacon(MessagesStandIn.EXTRA_FOUND_MESSAGES, "EDD1EBEAC04E5DEFA017" + "0000000000a1");
        waitFor(() -> server.locationEvents().size() == 1);
        beacon(MessagesStandIn.EXTRA_LOST_MESSAGES, "edd1ebeac04e5defa017" + "0000000000a1");
        waitFor(() -> server.locationEvents().size() == 2);

        List<JsonObject> events = server.locationEvents();
        assertEquals("9002", events.get(0).get("geoFenceId").getAsString());
        assertEquals("true", events.get(0).get("isEntering").getAsString());
        assertEquals("9002", events.get(1).get("geoFenceId").getAsString());
        assertEquals("true", events.get(1).get("isExiting").getAsString());
    }

    /** What the Nearby service delivers to the subscription's PendingIntent for one Eddystone UID. */
    private void beacon(String extra, String uidHex) {
        byte[] uid = new byte[16];
        // The "01" prefix turns the 32 hex digits into a 17-byte array with no sign byte and no
        // dropped leading zero, so the last 16 bytes are exactly the UID.
        byte[] value = new BigInteger("01" + uidHex, 16).toByteArray();
        System.arraycopy(value, value.length - 16, uid, 0, 16);
        ArrayList<Message> messages = new ArrayList<>();
        messages.add(new Message(uid, Message.MESSAGE_NAMESPACE_RESERVED, Message.MESSAGE_TYPE_EDDYSTONE_UID));
        new BeaconMessageReceiver().onReceive(app, new Intent(app, BeaconMessageReceiver.class).putParcelableArrayListExtra(extra, messages));
    }
}
