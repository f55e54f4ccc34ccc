/*
 * Sink that logs a named event with its argument bundle and timestamp.
 */
package app.measurement;

import android.os.Bundle;

public interface EventLogger {
	void logEvent(String name, String event, Bundle arguments, long timestamp);
}
