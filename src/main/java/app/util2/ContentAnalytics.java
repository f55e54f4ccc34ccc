/*
 * Logs a Firebase select-content event with content type "tile" for a named item, using the
 * device's unique id from the payload as the item id. A lazily created singleton holds the
 * analytics handle, so init must run with a context before selectContent.
 */
package app.util2;

import android.content.Context;
import android.os.Bundle;

import com.cyretra.essenzaapp.data.models.core.Device;
import com.cyretra.essenzaapp.data.models.core.MobileAppPayload;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.data.PayloadRepository;

public class ContentAnalytics {

	private FirebaseAnalytics analytics;
	private String itemId;
	private static ContentAnalytics instance;

	public static ContentAnalytics getInstance() {
		if (instance == null) {
			ContentAnalytics.instance = new ContentAnalytics();
		}

		return ContentAnalytics.instance;
	}

	public void init(Context context) {
		analytics = FirebaseAnalytics.getInstance(context);
	}

	/**
	 * The item id is looked up once and then cached. While the payload or its device is missing,
	 * no event is logged and the lookup is tried again on the next call.
	 */
	private void sendSelectContentEvent(String itemName) {
		if (this.itemId == null) {
			// initialize the itemId variable
			MobileAppPayload payload = PayloadRepository.getPayload();

			if (payload != null) {
				Device device = payload.getDevice();
				if (device != null) {
					this.itemId = device.getBrimevioUniqueId().toString();
				}
			}
		}

		if (this.itemId != null) {
			Bundle bundle = new Bundle();
			bundle.putString(FirebaseAnalytics.Param.ITEM_ID, this.itemId);
			bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);
			bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "tile");
			analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
		}
	}

	public void selectContent(String itemName) {
		sendSelectContentEvent(itemName);
	}
}
