/*
 * Reads a typed value from an Android Bundle, falling back to a default when the key is absent or
 * null. It also writes one value under the fixed key "value": Double and Long keep their number
 * type and anything else is stored as its toString text.
 */
package app.measurement;

import android.os.Bundle;

public final class BundleUtils {
	public static <T> T getValue(Bundle bundle, String key, Class<T> classType, T defaultValue) {
		Object loaded = bundle.get(key);
		if (loaded == null) {
			return defaultValue;
		}

		// A stored Integer requested as Long fails here rather than being converted.
		if (!classType.isAssignableFrom(loaded.getClass())) {
			throw new IllegalStateException(String.format("Invalid conditional user property field type. '%s' expected [%s] but was [%s]", key, classType.getCanonicalName(), loaded.getClass().getCanonicalName()));
		}

		return (T) loaded;
	}

	public static void putValue(Bundle bundle, Object value) {
		if (value instanceof Double) {
			bundle.putDouble("value", (Double) value);
		} else if (value instanceof Long) {
			bundle.putLong("value", (Long) value);
		} else {
			bundle.putString("value", value.toString());
		}
	}
}
