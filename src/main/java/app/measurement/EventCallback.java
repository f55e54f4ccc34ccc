/*
 * Callback that receives a named event with its argument bundle and timestamp.
 */
package app.measurement;

import android.os.Bundle;

public interface EventCallback {
	void onEvent(String name, String event, Bundle arguments, long timestamp);
}
