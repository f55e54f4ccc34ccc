package core.datetime;

import k6.r_2;

import o6.h_2;

/**
 * AbstractPartial provides a standard base implementation for classes
 * that represent parts of a date/time that may not actually
 * be associated with the timeline.
 * <p>
 * Each field is accessible via an index from zero to size-1.
 *
 */
public abstract class AbstractPartial
        implements r_2, Comparable<r_2> {

    //-----------------------------------------------------------------------
    public int compareTo(r_2 partial) {
        if (this == partial) {
            return 0;
        }
        if (size() != partial.size()) {
            throw new ClassCastException("ReadablePartial objects must have matching field types");
        }
        for (int i = 0, isize = size(); i < isize; i++) {
            if (j(i) != partial.j(i)) {
                throw new ClassCastException("ReadablePartial objects must have matching field types");
            }
        }
        for (int i = 0, isize = size(); i < isize; i++) {
            if (C(i) > partial.C(i)) {
                return 1;
            } else if (C(i) < partial.C(i)) {
                return -1;
            }
        }
        return 0;
    }

    //-----------------------------------------------------------------------

    protected AbstractPartial() {}

    /**
     * Gets the field for a specific index in the chronology requested.
     * <p>
     * This object contains zero or more fields, each one accessible via
     * an index from zero to size-1.
     *
     * @param index  the index to retrieve
     * @param chrono  the chronology to use
     * @return the field
     */
    protected abstract k6.c_2 getField(int index, k6.a_2 chrono);

    //-----------------------------------------------------------------------
    @Override
    public k6.d_2 j(int index) {
        return getField(index, getChronology()).q();
    }

    //-----------------------------------------------------------------------

    /**
     * Compares this r_2 with the specified object for equality.
     * It is equal if the other instance has the same chronology, the same fields, and the values are the same.
     *
     * @param partialObj  a partial object to check against
     * @return true if fields and values are equal
     */
    @Override
    public boolean equals(Object partialObj) {
        if (this == partialObj) {
            return true;
        }
        if (partialObj instanceof r_2 == false) {
            return false;
        }
        r_2 partial = (r_2) partialObj;

        if (this.size() != partial.size()) {
            return false;
        }
        for (int i = 0, isize = this.size(); i < isize; i++) {
            if (this.C(i) != partial.C(i) ||
                    this.j(i) != partial.j(i)) {
                return false;
            }
        }
        return h_2.a(getChronology(), partial.getChronology());
    }

    /**
     * Hashcode compatible with equals method.
     *
     * @return hashcode
     */
    @Override
    public int hashCode() {
        int hash = 157;
        for (int i = 0, isize = size(); i < isize; i++) {
            hash = (23 * hash + C(i));
            hash = (23 * hash + j(i).hashCode());
        }
        return hash + getChronology().hashCode();
    }
}
