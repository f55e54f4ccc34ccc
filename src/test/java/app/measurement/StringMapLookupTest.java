/*
 * Checks that findMatchingValue returns the value at the index of the first key equal to the one
 * sought, with a null key matching a null entry, and returns null when that index has no value.
 */
package app.measurement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

/** A key is looked up in one array and its value read from the other. */
public class StringMapLookupTest {

    @Test
    public void findsTheFirstMatchWithinBothArrays() {
        String[] keys = {"a", null, "b", "a", "c"};
        String[] values = {"1", "2", "3", "4"};
        assertEquals("1", StringMapLookup.findMatchingValue("a", keys, values));
        assertEquals("2", StringMapLookup.findMatchingValue(null, keys, values));
        assertEquals("3", StringMapLookup.findMatchingValue("b", keys, values));
        // "c" sits at index 4, but there are only four values, at indices 0 to 3.
        assertNull(StringMapLookup.findMatchingValue("c", keys, values));
        assertThrows(NullPointerException.class, () -> StringMapLookup.findMatchingValue("a", keys, null));
    }
}
