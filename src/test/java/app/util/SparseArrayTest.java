/*
 * Checks that `SparseArray` keeps keys ascending through out-of-order `put` and `append`, replaces
 * a value on a repeated key, and grows from zero capacity. It also checks that a clone stays
 * independent when the original is cleared.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The sparse array keeps its entries sorted by key whichever way they are added. */
public class SparseArrayTest {

    @Test
    public void putAndAppendKeepKeysSortedAndGrow() {
        // Starting at capacity 0 makes the very first insert grow the storage.
        SparseArray<String> array = new SparseArray<>(0);
        // Puts 40, 38, … 2 in descending order, 20 entries, each landing in front of the ones
        // already there. Appending 100 and 7 adds two more; putting 10 replaces "v10". That gives
        // 22.
        for (int key = 40; key > 0; key -= 2) {
            array.put(key, "v" + key);
        }
        array.append(100, "last");
        // 7 is smaller than the last key, so this append must still end up in sorted position; the
        // loop below checks it.
        array.append(7, "seven");
        array.put(10, "ten");
        assertEquals(22, array.size());
        int previous = Integer.MIN_VALUE;
        for (int i = 0; i < array.size(); i++) {
            assertEquals(true, array.keyAt(i) > previous);
            previous = array.keyAt(i);
        }
        assertEquals("seven", array.get(7));
        assertEquals("ten", array.get(10));
        assertEquals("last", array.valueAt(array.size() - 1));
        assertNull(array.get(3));
        assertEquals("none", array.getOrDefault(3, "none"));
    }

    @Test
    public void cloneIsIndependentAndClearEmpties() {
        SparseArray<String> array = new SparseArray<>();
        array.put(2, "b");
        array.put(1, "a");
        // After the clone, clearing the original and adding to the copy must not affect the other
        // side.
        SparseArray<String> copy = array.clone();
        array.clear();
        copy.put(3, "c");
        assertEquals("{}", array.toString());
        assertNull(array.get(1));
        assertEquals("{1=a, 2=b, 3=c}", copy.toString());
    }
}
