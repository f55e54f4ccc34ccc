package core.datetime;

import org.joda.time.Chronology;
import org.joda.time.DateTimeField;
import org.joda.time.DateTimeFieldType;
import org.joda.time.ReadablePartial;
import org.joda.time.field.FieldUtils;

/**
 * AbstractPartial provides a standard base implementation for classes
 * that represent parts of a date/time that may not actually
 * be associated with the timeline.
 * <p>
 * Each field is accessible via an index from zero to size-1.
 *
 */
public abstract class AbstractPartial
        implements ReadablePartial, Comparable<ReadablePartial> {

    //-----------------------------------------------------------------------
    public int compareTo(ReadablePartial partial) {
        if (this == partial) {
            return 0;
        }
        // Partials with different field sets cannot be ordered. ClassCastException is what
        // Comparable expects for incomparable objects.
        if (size() != partial.size()) {
            throw new ClassCastException("ReadablePartial objects must have matching field types");
        }
        // All field types are checked before any value, so a mismatch throws even where an earlier
        // value already differs.
        for (int i = 0, isize = size(); i < isize; i++) {
            if (getFieldType(i) != partial.getFieldType(i)) {
                throw new ClassCastException("ReadablePartial objects must have matching field types");
            }
        }
        // Index 0 is most significant. For example, year 2020 month 5 against 2020 month 7 gives
        // -1. Chronology is ignored here, unlike in equals.
        for (int i = 0, isize = size(); i < isize; i++) {
            if (getValue(i) > partial.getValue(i)) {
                return 1;
            } else if (getValue(i) < partial.getValue(i)) {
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
    protected abstract DateTimeField getField(int index, Chronology chrono);

    //-----------------------------------------------------------------------
    @Override
    public DateTimeFieldType getFieldType(int index) {
        // The type is resolved through this partial's own chronology.
        return getField(index, getChronology()).getType();
    }

    //-----------------------------------------------------------------------

    /**
     * Compares this ReadablePartial with the specified object for equality.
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
        if (partialObj instanceof ReadablePartial == false) {
            return false;
        }
        ReadablePartial partial = (ReadablePartial) partialObj;

        if (this.size() != partial.size()) {
            return false;
        }
        for (int i = 0, isize = this.size(); i < isize; i++) {
            // Field types are compared by identity, which relies on each type being a single
            // shared instance.
            if (this.getValue(i) != partial.getValue(i) ||
                    this.getFieldType(i) != partial.getFieldType(i)) {
                return false;
            }
        }
        return FieldUtils.equals(getChronology(), partial.getChronology());
    }

    /**
     * Hashcode compatible with equals method.
     *
     * @return hashcode
     */
    @Override
    public int hashCode() {
        // Mixes values and types in index order, so partials that are equal under equals get the
        // same hash.
        int hash = 157;
        for (int i = 0, isize = size(); i < isize; i++) {
            hash = (23 * hash + getValue(i));
            hash = (23 * hash + getFieldType(i).hashCode());
        }
        return hash + getChronology().hashCode();
    }
}
