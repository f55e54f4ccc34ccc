/*
 * Maps int keys to values using two parallel arrays kept sorted by key, so lookups are binary
 * searches and inserts shift the tail right. Slots holding the shared TOMBSTONE value count as
 * absent: lookups skip them, put can reuse them, and gc compacts them away when
 * needsGarbageCollection is set. The size-based and index-based accessors compact first, so their
 * positions are dense. Only the first size slots are meaningful; the rest is spare capacity.
 */
package app.util;

public class SparseArray<E> implements Cloneable {
    // Marks a slot whose entry has been deleted
    private static final Object TOMBSTONE = new Object();
    /**
     * Sorted ascending over the first size slots and parallel to values, so index i in both arrays
     * is one entry.
     */
    private int[] keys;
    /**
     * Count of used slots, tombstones included until gc runs.
     */
    private int size;
    private Object[] values;
    /**
     * When set, gc must run before size or index-based access so that positions skip tombstones.
     */
    private boolean needsGarbageCollection = false;

    public SparseArray() {
        this(10);
    }

    public SparseArray(int initialCapacity) {
        // Zero capacity shares the helper's empty arrays, and the first insert then grows them.
        if (initialCapacity == 0) {
            this.keys = ContainerHelpers.EMPTY_INTS;
            this.values = ContainerHelpers.EMPTY_OBJECTS;
        } else {
            // The requested capacity is rounded to the helper's preferred array size, which both
            // arrays share.
            int rawIntArraySize = ContainerHelpers.idealIntArraySize(initialCapacity);
            this.keys = new int[rawIntArraySize];
            this.values = new Object[rawIntArraySize];
        }
    }

    // Compacts the arrays by dropping tombstoned entries
    private void gc() {
        int oldSize = this.size;
        int newIndex = 0;
        int[] keyArray = this.keys;
        Object[] valueArray = this.values;
        // Example: keys [1, 3, 5] with values [a, TOMBSTONE, c] become keys [1, 5] and values [a,
        // c, null], with size 2.
        for (int index = 0; index < oldSize; index++) {
            Object value = valueArray[index];
            if (value != TOMBSTONE) {
                if (index != newIndex) {
                    keyArray[newIndex] = keyArray[index];
                    valueArray[newIndex] = value;
                    // Clearing the vacated slot drops the reference, so the moved value is not
                    // held twice.
                    valueArray[index] = null;
                }
                newIndex++;
            }
        }
        this.needsGarbageCollection = false;
        this.size = newIndex;
    }

    public void append(int key, E value) {
        int currentSize = this.size;
        // A key not greater than the last one would break sort order, so it goes through put's
        // search and shift.
        if (currentSize != 0 && key <= this.keys[currentSize - 1]) {
            put(key, value);
            return;
        }
        // Compacting first may free room and avoid growing the arrays.
        if (this.needsGarbageCollection && currentSize >= this.keys.length) {
            gc();
        }
        int position = this.size;
        if (position >= this.keys.length) {
            // Grows to the helper's size for one more entry and copies the old contents across.
            int idealIntArraySize = ContainerHelpers.idealIntArraySize(position + 1);
            int[] newKeys = new int[idealIntArraySize];
            Object[] newValues = new Object[idealIntArraySize];
            int[] oldKeys = this.keys;
            System.arraycopy(oldKeys, 0, newKeys, 0, oldKeys.length);
            Object[] oldValues = this.values;
            System.arraycopy(oldValues, 0, newValues, 0, oldValues.length);
            this.keys = newKeys;
            this.values = newValues;
        }
        this.keys[position] = key;
        this.values[position] = value;
        this.size = position + 1;
    }

    public void clear() {
        int oldSize = this.size;
        Object[] valueArray = this.values;
        for (int index = 0; index < oldSize; index++) {
            // Values are nulled so they can be collected. Keys are left as they are, since size
            // marks them unused.
            valueArray[index] = null;
        }
        this.size = 0;
        this.needsGarbageCollection = false;
    }

    @Override
    public SparseArray<E> clone() {
        try {
            SparseArray<E> sparseArray = (SparseArray) super.clone();
            // The arrays are copied so that inserts on the clone do not affect this instance,
            // though the value objects themselves are shared.
            sparseArray.keys = this.keys.clone();
            sparseArray.values = this.values.clone();
            return sparseArray;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public E getOrDefault(int key, E defaultValue) {
        Object value;
        // No gc runs here. The search covers tombstoned slots too, and a slot found holding
        // TOMBSTONE is reported as missing.
        int index = ContainerHelpers.binarySearch(this.keys, this.size, key);
        return (index < 0 || (value = this.values[index]) == TOMBSTONE) ? defaultValue : (E) value;
    }

    public int keyAt(int index) {
        if (this.needsGarbageCollection) {
            gc();
        }
        // index must be in the range 0 to size() - 1. A position shifts whenever an entry is
        // inserted before it.
        return this.keys[index];
    }

    public void put(int key, E value) {
        int currentSize = this.size;
        int index = ContainerHelpers.binarySearch(this.keys, currentSize, key);
        // An existing key, even in a tombstoned slot, is overwritten in place.
        if (index >= 0) {
            this.values[index] = value;
            return;
        }
        // Example: with keys {2, 5, 9}, put(7) misses and insertIndex is 2. The 9 moves to slot 3
        // and 7 is written at slot 2, giving {2, 5, 7, 9}.
        int insertIndex = ~index;
        if (insertIndex < currentSize) {
            Object[] valueArray = this.values;
            // Reusing a tombstoned slot at the insertion point keeps the keys sorted, since its
            // neighbours bracket the new key, and it avoids any shift.
            if (valueArray[insertIndex] == TOMBSTONE) {
                this.keys[insertIndex] = key;
                valueArray[insertIndex] = value;
                return;
            }
        }
        if (this.needsGarbageCollection && currentSize >= this.keys.length) {
            gc();
            // gc moved entries, so the insertion point is searched again over the compacted keys.
            insertIndex = ~ContainerHelpers.binarySearch(this.keys, this.size, key);
        }
        int compactedSize = this.size;
        if (compactedSize >= this.keys.length) {
            int idealIntArraySize = ContainerHelpers.idealIntArraySize(compactedSize + 1);
            int[] newKeys = new int[idealIntArraySize];
            Object[] newValues = new Object[idealIntArraySize];
            int[] oldKeys = this.keys;
            System.arraycopy(oldKeys, 0, newKeys, 0, oldKeys.length);
            Object[] oldValues = this.values;
            System.arraycopy(oldValues, 0, newValues, 0, oldValues.length);
            this.keys = newKeys;
            this.values = newValues;
        }
        int sizeBeforeInsert = this.size;
        // Shifts the keys and values from insertIndex onward one slot right to open a gap;
        // appending at the end skips this.
        if (sizeBeforeInsert - insertIndex != 0) {
            int[] keyArray = this.keys;
            int nextIndex = insertIndex + 1;
            System.arraycopy(keyArray, insertIndex, keyArray, nextIndex, sizeBeforeInsert - insertIndex);
            Object[] shiftedValues = this.values;
            System.arraycopy(shiftedValues, insertIndex, shiftedValues, nextIndex, this.size - insertIndex);
        }
        this.keys[insertIndex] = key;
        this.values[insertIndex] = value;
        this.size++;
    }

    public int size() {
        if (this.needsGarbageCollection) {
            gc();
        }
        return this.size;
    }

    public E valueAt(int index) {
        if (this.needsGarbageCollection) {
            gc();
        }
        return (E) this.values[index];
    }

    @Override
    public String toString() {
        if (size() <= 0) {
            return "{}";
        }
        // 28 characters per entry is only an initial capacity guess; the builder grows as needed.
        StringBuilder builder = new StringBuilder(this.size * 28);
        builder.append('{');
        for (int index = 0; index < this.size; index++) {
            if (index > 0) {
                builder.append(", ");
            }
            builder.append(keyAt(index));
            builder.append('=');
            E value = valueAt(index);
            // A map stored inside itself prints as a marker instead of recursing forever.
            if (value != this) {
                builder.append(value);
            } else {
                builder.append("(this Map)");
            }
        }
        builder.append('}');
        return builder.toString();
    }

    public E get(int key) {
        // Returns null both for a missing key and for a key mapped to null.
        return getOrDefault(key, null);
    }
}
