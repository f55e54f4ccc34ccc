package core.datetime;

import java.io.Serializable;

import org.joda.time.Chronology;
import org.joda.time.DateTimeUtils;
import org.joda.time.DateTimeZone;
import org.joda.time.chrono.ISOChronology;
import org.joda.time.convert.ConverterManager;
import org.joda.time.convert.InstantConverter;

/**
 * BaseDateTime is an abstract implementation of AbstractDateTime that stores
 * data in <code>long</code> and <code>Chronology</code> fields.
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
    private volatile Chronology chronology;

    //-----------------------------------------------------------------------
    /**
     * Constructs an instance set to the current system millisecond time.
     */
    public BaseDateTime() {
        // Current time in the ISO chronology of the default zone.
        this(DateTimeUtils.currentTimeMillis(), ISOChronology.getInstance());
    }

    /**
     * Constructs an instance set to the milliseconds from 1970-01-01T00:00:00Z
     * in the specified time zone.
     *
     * @param instant  the milliseconds from 1970-01-01T00:00:00Z
     * @param zone  the time zone
     */
    public BaseDateTime(long instant, DateTimeZone zone) {
        this(instant, ISOChronology.getInstance(zone));
    }

    /**
     * Constructs an instance set to the milliseconds from 1970-01-01T00:00:00Z
     * using the specified chronology.
     *
     * @param instant  the milliseconds from 1970-01-01T00:00:00Z
     * @param chrono  the chronology
     */
    public BaseDateTime(long instant, Chronology chrono) {
        super();
        // The chronology must be set before checkInstant, which receives it. Both are overridable
        // hooks that run before subclass fields are initialised.
        chronology = assignChronology(chrono);
        millis = checkInstant(instant, chronology);
    }

    //-----------------------------------------------------------------------
    /**
     * Constructs an instance from an Object that represents a datetime,
     * using the converter that {@link ConverterManager} picks for the object.
     *
     * @param instant  the datetime object
     * @param chrono  the chronology
     */
    public BaseDateTime(Object instant, Chronology chrono) {
        super();
        // The converter is chosen by the object's runtime type. It decides the chronology from the
        // object and the given chrono.
        InstantConverter converter = ConverterManager.getInstance().getInstantConverter(instant);
        chronology = assignChronology(converter.getChronology(instant, chrono));
        // The converter gets the chrono as passed, not the result of assignChronology.
        millis = checkInstant(converter.getInstantMillis(instant, chrono), chronology);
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
            Chronology chrono) {
        super();
        // assign chrono first so that the fields are resolved with it
        chronology = assignChronology(chrono);
        // The chronology checks each field's range and throws when a value is outside it, for
        // example month 13.
        long instant = chronology.getDateTimeMillis(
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
        // Uses the current chronology, so it must already be assigned.
        millis = checkInstant(instant, chronology);
    }

    //-----------------------------------------------------------------------
    @Override
    public long getMillis() {
        return millis;
    }

    //-----------------------------------------------------------------------
    @Override
    public Chronology getChronology() {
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
    protected long checkInstant(long instant, Chronology chrono) {
        // Subclasses may override this to reject or adjust values. Here every long passes
        // unchanged.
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
    protected Chronology assignChronology(Chronology chrono) {
        // A null chronology becomes ISO in the default zone.
        return DateTimeUtils.getChronology(chrono);
    }

    /**
     * Sets the chronology of this instant through assignChronology.
     *
     * @param chrono  the chronology to assign
     */
    protected void setChronology(Chronology chrono) {
        // The millis are not rechecked against the new chronology.
        chronology = assignChronology(chrono);
    }

}
