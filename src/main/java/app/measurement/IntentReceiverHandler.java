/*
 * Handles a broadcast Intent and exposes the receiver's PendingResult so the broadcast can be
 * finished asynchronously.
 */
package app.measurement;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public interface IntentReceiverHandler {
	void onReceive(Context context, Intent intent);

	BroadcastReceiver.PendingResult getPendingResult();
}
