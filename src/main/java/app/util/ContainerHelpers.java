package app.util;

/**
 * Array helpers for SparseArray: shared empty arrays, the capacity to grow to, and a binary search
 * over the sorted keys.
 */
final class ContainerHelpers {
    static final int[] EMPTY_INTS = new int[0];
    static final Object[] EMPTY_OBJECTS = new Object[0];

    private ContainerHelpers() {
    }

    /** The next power of two that holds need entries, at least 4, so growth is amortised. */
    static int idealIntArraySize(int need) {
        int size = 4;
        while (size < need) {
            // A need of 5 doubles the size once to 8, and a need of 9 gives 16.
            size <<= 1;
        }
        return size;
    }

    /**
     * Searches the first size keys; returns the index of key, or the complement of the index where
     * it would be inserted.
     */
    static int binarySearch(int[] keys, int size, int key) {
        int low = 0;
        int high = size - 1;
        while (low <= high) {
            // The unsigned shift keeps the midpoint correct even when low + high overflows int.
            int mid = (low + high) >>> 1;
            int midKey = keys[mid];
            if (midKey < key) {
                low = mid + 1;
            } else if (midKey > key) {
                high = mid - 1;
            } else {
                return mid;
            }
        }
        // The result is always negative here. For example, key 5 in [2, 4, 6] gives ~2 = -3, and
        // size 0 gives -1.
        return ~low;
    }
}
