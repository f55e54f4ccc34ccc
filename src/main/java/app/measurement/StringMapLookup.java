/*
 * Looks up a value by key across two parallel arrays. It returns the value at the first index
 * whose key equals the one sought, or null if no key matches.
 */
package app.measurement;

import com.google.android.gms.common.internal.Preconditions;

public final class StringMapLookup {
	public static String findMatchingValue(String mappedItemToFind, String[] mappedItemsList, String[] mappedItemsValues) {
		Preconditions.checkNotNull(mappedItemsList);
		Preconditions.checkNotNull(mappedItemsValues);
		// Only indices present in both arrays are searched, so arrays of lengths 3 and 2 check
		// only indices 0 and 1.
		int counter = Math.min(mappedItemsList.length, mappedItemsValues.length);

		for (int index = 0; index < counter; index++) {
			String item = mappedItemsList[index];

			boolean found;
			// A null key matches only a null entry.
			if (mappedItemToFind == null && item == null) {
				found = true;
			} else if (mappedItemToFind == null) {
				found = false;
			} else {
				found = mappedItemToFind.equals(item);
			}

			if (found) {
				return mappedItemsValues[index];
			}
		}

		return null;
	}
}
