package core.datetime;

import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.joda.time.DateTimeZone;
import org.joda.time.Instant;
import org.joda.time.MutableDateTime;
import org.joda.time.ReadableInstant;
import org.joda.time.field.FieldUtils;
import org.joda.time.format.ISODateTimeFormat;

import org.joda.convert.ToString;

/**
 * AbstractInstant - this class contains the convenience methods shared by
 * implementations of {@link ReadableInstant}, built on the millis and the chronology.
 *
 */
public abstract class AbstractInstant implements ReadableInstant {

    //-----------------------------------------------------------------------
    /**
     * Compares this object with the specified object for equality based 
     * on millisecond instant and chronology.
     * All ReadableInstant instances are accepted.
     *
     * @param readableInstant  an object to compare to
     * @return true if the millis and the chronologies are equal
     */
    @Override
    public boolean equals(Object readableInstant) {
        if (this == readableInstant) {
            return true;
        }
        // Any ReadableInstant implementation can be equal to this one, not only this class.
        if (readableInstant instanceof ReadableInstant == false) {
            return false;
        }
        ReadableInstant other = (ReadableInstant) readableInstant;
        if (this.getMillis() != other.getMillis()) {
            return false;
        }
        // The same millis in different zones or chronologies are not equal.
        return FieldUtils.equals(this.getChronology(), other.getChronology());

    }

    //-----------------------------------------------------------------------
    /**
     * Get the time zone of this datetime.
     * It is computed from the chronology of this datetime.
     *
     * @return the timezone
     */
    public DateTimeZone getZone() {
        return getChronology().getZone();
    }

    //-----------------------------------------------------------------------
    /**
     * Compares this object with the specified object for order.
     * Returns a zero, negative or positive number as this instant
     * is equal to, less than, or greater than the specified one.
     *
     * @param instant the datetime to compare to
     * @return a negative, zero or positive number
     */
    @Override
    public int compareTo(ReadableInstant instant) {
        // Only the millis are compared, so compareTo can return 0 where equals returns false.
        if (this == instant) {
            return 0;
        }
        long thisMillis = this.getMillis();
        long otherMillis = instant.getMillis();
        if (thisMillis == otherMillis) {
            return 0;
        }
        // Explicit comparison, because subtracting two longs and casting to int could overflow and
        // flip the sign.
        return (thisMillis < otherMillis ? -1 : 1);
    }

    //-----------------------------------------------------------------------
    /**
     * Is this instant before the millisecond instant passed in.
     *
     * @param instant the instant
     * @return true if the date time is before, false if not
     */
    public boolean isBefore(long instant) {
        return getMillis() < instant;
    }

    /**
     * Is the instant specified before the current instant.
     *
     * @return true if this instant is before the current instant
     */
    public boolean isBeforeNow() {
        return isBefore(DateTimeUtils.currentTimeMillis());
    }

    /**
     * Is this datetime before the datetime passed in.
     *
     * @param instant the instant
     * @return true if the date time is before, false if not
     */
    @Override
    public boolean isBefore(ReadableInstant instant) {
        // A null instant is read as the current time.
        return isBefore(DateTimeUtils.getInstantMillis(instant));
    }

    protected AbstractInstant() {
        super();
    }

    //-----------------------------------------------------------------------
    /**
     * Gets the hashcode.
     *
     * @return the hashcode
     */
    @Override
    public int hashCode() {
        // Folds the 64-bit millis into 32 bits and adds the chronology hash, which keeps it
        // consistent with equals.
        return (int) (getMillis() ^ (getMillis() >>> 32)) + getChronology().hashCode();
    }

    //-----------------------------------------------------------------------
    /**
     * Formats this instant as a string.
     *
     * @return the formatted string
     */
    @Override
    @ToString
    public String toString() {
        // Prints in ISO format with the zone offset of this instant's chronology.
        return ISODateTimeFormat.dateTime().print(this);
    }

    /**
     * Get the value as a java.util.Date.
     *
     * @return a java.util.Date initialised with this datetime
     */
    public Date toDate() {
        return new Date(getMillis());
    }

    /**
     * Get the value as a DateTime using the same millis and time zone.
     *
     * @return a DateTime using the same millis
     */
    public DateTime toDateTime() {
        // The result uses the ISO chronology in this zone, so a non-ISO chronology is not kept.
        return new DateTime(getMillis(), getZone());
    }

    //-----------------------------------------------------------------------
    /**
     * Get the value as a MutableDateTime.
     * <p>
     * This resulting object will use the same time zone as this object.
     *
     * @return a MutableDateTime using the same millis
     */
    public MutableDateTime toMutableDateTime() {
        return new MutableDateTime(getMillis(), getZone());
    }

    //-----------------------------------------------------------------------
    /**
     * Gets this object as an Instant.
     *
     * @return the Instant with the same millis
     */
    @Override
    public Instant toInstant() {
        return new Instant(getMillis());
    }
}
