package core.datetime;

import java.util.GregorianCalendar;

import org.joda.time.DateTimeZone;
import org.joda.time.ReadableDateTime;

/**
 * AbstractDateTime, a partial implementation of {@link ReadableDateTime}
 * built on top of {@link AbstractInstant}.
 */
public abstract class AbstractDateTime extends AbstractInstant implements 
        ReadableDateTime {

    //-----------------------------------------------------------------------
    /**
     * Converts this object to a java.util.Calendar using the time zone of this datetime.
     *
     * @return a GregorianCalendar initialised to this datetime
     */
    public GregorianCalendar toGregorianCalendar() {
        DateTimeZone zone = getZone();
        // The calendar takes this datetime's zone, so its fields agree with getYear and
        // getDayOfMonth rather than the system default zone.
        GregorianCalendar cal = new GregorianCalendar(zone.toTimeZone());
        cal.setTime(toDate());
        return cal;
    }

    protected AbstractDateTime() {}
    
    //-----------------------------------------------------------------------
    /**
     * Get the day of the month field value.
     *
     * @return the day of the month
     */
    public int getDayOfMonth() {
        // Fields come from the millis in the chronology's zone, so the same instant can give
        // another day in another zone.
        return getChronology().dayOfMonth().get(getMillis());
    }

    /**
     * Get the year field value.
     *
     * @return the year
     */
    public int getYear() {
        return getChronology().year().get(getMillis());
    }

}
