package core.datetime;

import java.io.Serializable;

import k6.f_2;

import m6.t_2;

import n6.g_2;

/**
 * BaseDateTime is an abstract implementation of AbstractDateTime that stores
 * data in <code>long</code> and <code>k6.a_2</code> fields.
 * <p>
 * This class is intended for use where the chronology is calculated from the
 * arguments but must be stored in one of the fields.
 *
 */
public abstract class BaseDateTime
        extends AbstractDateTime
        implements Serializable {

    /** The millis from 1970-01-01T00:00:00Z */
    private volatile long millis;
    /** The chronology to use */
    private volatile k6.a_2 chronology;

    //-----------------------------------------------------------------------
    /**
     * Constructs an instance set to the current system millisecond time.
     */
    public BaseDateTime() {
        this(k6.e_2.a(), t_2.T());
    }

    /**
     * Constructs an instance set to the milliseconds from 1970-01-01T00:00:00Z
     * in the specified time zone.
     *
     * @param instant  the milliseconds from 1970-01-01T00:00:00Z
     * @param zone  the time zone
     */
    public BaseDateTime(long instant, f_2 zone) {
        this(instant, t_2.U(zone));
    }

    /**
     * Constructs an instance set to the milliseconds from 1970-01-01T00:00:00Z
     * using the specified chronology.
     *
     * @param instant  the milliseconds from 1970-01-01T00:00:00Z
     * @param chrono  the chronology
     */
    public BaseDateTime(long instant, k6.a_2 chrono) {
        super();
        chronology = assignChronology(chrono);
        millis = checkInstant(instant, chronology);
    }

    //-----------------------------------------------------------------------
    /**
     * Constructs an instance from an Object that represents a datetime,
     * using the converter that {@link n6.d_2} picks for the object.
     *
     * @param instant  the datetime object
     * @param chrono  the chronology
     */
    public BaseDateTime(Object instant, k6.a_2 chrono) {
        super();
        g_2 converter = n6.d_2.a().b(instant);
        chronology = assignChronology(converter.c(instant, chrono));
        millis = checkInstant(converter.b(instant, chrono), chronology);
    }

    //-----------------------------------------------------------------------
    /**
     * Constructs an instance set to the specified date-time fields
     * using the specified chronology.
     *
     * @param year  the year
     * @param monthOfYear  the month of the year
     * @param dayOfMonth  the day of the month
     * @param hourOfDay  the hour of the day
     * @param minuteOfHour  the minute of the hour
     * @param secondOfMinute  the second of the minute
     * @param millisOfSecond  the millisecond of the second
     * @param chrono  the chronology
     */
    public BaseDateTime(
            int year, int monthOfYear, int dayOfMonth,
            int hourOfDay, int minuteOfHour,
            int secondOfMinute, int millisOfSecond,
            k6.a_2 chrono) {
        super();
        // assign chrono first so that the fields are resolved with it
        chronology = assignChronology(chrono);
        long instant = chronology.l(
                year, monthOfYear, dayOfMonth,
                hourOfDay, minuteOfHour, secondOfMinute, millisOfSecond);
        millis = checkInstant(instant, chronology);
    }

    //-----------------------------------------------------------------------
    /**
     * Sets the millis, passing them through checkInstant.
     *
     * @param instant  the new instant
     */
    protected void setMillis(long instant) {
        millis = checkInstant(instant, chronology);
    }

    //-----------------------------------------------------------------------
    @Override
    public long a() {
        return millis;
    }

    //-----------------------------------------------------------------------
    @Override
    public k6.a_2 getChronology() {
        return chronology;
    }

    /**
     * Checks the millisecond instant to be valid.
     * <p>
     * This base implementation allows all values.
     *
     * @param instant  the millis to check
     * @param chrono  the chronology to use
     * @return the validated instant millis
     */
    protected long checkInstant(long instant, k6.a_2 chrono) {
        return instant;
    }

    /**
     * Assigns the chronology for this instant, overridable by subclasses if required.
     * <p>
     * This method is called in the constructor to assign the chronology to
     * the chronology field.
     *
     * @param chrono  the chronology to assign
     */
    protected k6.a_2 assignChronology(k6.a_2 chrono) {
        return k6.e_2.b(chrono);
    }

    /**
     * Sets the chronology of this instant through assignChronology.
     *
     * @param chrono  the chronology to assign
     */
    protected void setChronology(k6.a_2 chrono) {
        chronology = assignChronology(chrono);
    }

}
