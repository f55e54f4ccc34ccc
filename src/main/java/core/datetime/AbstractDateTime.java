package core.datetime;

import java.util.GregorianCalendar;

import k6.f_2;
import k6.n_2;

/**
 * AbstractDateTime, a partial implementation of {@link n_2}
 * built on top of {@link AbstractInstant}.
 */
public abstract class AbstractDateTime extends AbstractInstant implements 
        n_2 {

    //-----------------------------------------------------------------------
    /**
     * Converts this object to a java.util.Calendar using the time zone of this datetime.
     *
     * @return a GregorianCalendar initialised to this datetime
     */
    public GregorianCalendar toGregorianCalendar() {
        f_2 zone = getZone();
        GregorianCalendar cal = new GregorianCalendar(zone.B());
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
        return getChronology().G().c(a());
    }

    /**
     * Get the year field value.
     *
     * @return the year
     */
    public int getYear() {
        return getChronology().L().c(a());
    }

}
