package core.datetime;

import java.util.Date;

import k6.f_2;
import k6.k_2;
import k6.m_2;
import k6.p_2;

import o6.h_2;

import org.joda.convert.ToString;

/**
 * AbstractInstant - this class contains the convenience methods shared by
 * implementations of {@link p_2}, built on the millis and the chronology.
 *
 */
public abstract class AbstractInstant implements p_2 {

    //-----------------------------------------------------------------------
    /**
     * Compares this object with the specified object for equality based 
     * on millisecond instant and chronology.
     * All p_2 instances are accepted.
     *
     * @param readableInstant  an object to compare to
     * @return true if the millis and the chronologies are equal
     */
    @Override
    public boolean equals(Object readableInstant) {
        if (this == readableInstant) {
            return true;
        }
        if (readableInstant instanceof p_2 == false) {
            return false;
        }
        p_2 other = (p_2) readableInstant;
        if (this.a() != other.a()) {
            return false;
        }
        return h_2.a(this.getChronology(), other.getChronology());

    }

    //-----------------------------------------------------------------------
    /**
     * Get the time zone of this datetime.
     * It is computed from the chronology of this datetime.
     *
     * @return the timezone
     */
    public f_2 getZone() {
        return getChronology().m();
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
    public int compareTo(p_2 instant) {
        if (this == instant) {
            return 0;
        }
        long thisMillis = this.a();
        long otherMillis = instant.a();
        if (thisMillis == otherMillis) {
            return 0;
        }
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
        return a() < instant;
    }

    /**
     * Is the instant specified before the current instant.
     *
     * @return true if this instant is before the current instant
     */
    public boolean isBeforeNow() {
        return isBefore(k6.e_2.a());
    }

    /**
     * Is this datetime before the datetime passed in.
     *
     * @param instant the instant
     * @return true if the date time is before, false if not
     */
    @Override
    public boolean A(p_2 instant) {
        return isBefore(k6.e_2.f(instant));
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
        return (int) (a() ^ (a() >>> 32)) + getChronology().hashCode();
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
        return p6.h_2.c().e(this);
    }

    /**
     * Get the value as a java.util.Date.
     *
     * @return a java.util.Date initialised with this datetime
     */
    public Date toDate() {
        return new Date(a());
    }

    /**
     * Get the value as a k6.b_2 using the same millis and time zone.
     *
     * @return a k6.b_2 using the same millis
     */
    public k6.b_2 toDateTime() {
        return new k6.b_2(a(), getZone());
    }

    //-----------------------------------------------------------------------
    /**
     * Get the value as a m_2.
     * <p>
     * This resulting object will use the same time zone as this object.
     *
     * @return a m_2 using the same millis
     */
    public m_2 toMutableDateTime() {
        return new m_2(a(), getZone());
    }

    //-----------------------------------------------------------------------
    /**
     * Gets this object as a k_2.
     *
     * @return the k_2 with the same millis
     */
    @Override
    public k_2 toInstant() {
        return new k_2(a());
    }
}
