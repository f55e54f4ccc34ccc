/*
 * Checks caller subclasses of BaseDateTime and BasePartial against joda-time's DateTime and
 * YearMonth. Stamp supplies the field getters by reading each field type through its chronology at
 * its millis, while equality, hashing, string form, conversions and ordering come from the base
 * and must match joda's. Month keeps a year and a month in an int array under a fixed UTC ISO
 * chronology and is compared against YearMonth values. A fixed +05:30 zone makes the offset
 * visible in strings, calendars and equality.
 */
package core.datetime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.GregorianCalendar;
import java.util.Locale;

import org.joda.time.Chronology;
import org.joda.time.DateTime;
import org.joda.time.DateTimeField;
import org.joda.time.DateTimeFieldType;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.MonthDay;
import org.joda.time.ReadableInstant;
import org.joda.time.YearMonth;
import org.joda.time.chrono.ISOChronology;
import org.junit.Test;

/** A caller's subclass of the bases compares, formats and converts as joda-time's own types do. */
public class BaseDateTimeTest {
    /**
     * A half-hour offset, so raw offset checks see 19,800,000 ms and a wrong zone cannot pass as
     * UTC.
     */
    private static final DateTimeZone ZONE = DateTimeZone.forOffsetHoursMinutes(5, 30);

    /** A caller's date-time: the members the bases leave open, each read through the chronology. */
    static class Stamp extends BaseDateTime {
        Stamp(long millis, DateTimeZone zone) { super(millis, zone); }
        Stamp(Object instant, Chronology chrono) { super(instant, chrono); }
        /**
         * Each getter below goes through here; for the test's instant, dayOfMonth read in the
         * +05:30 chronology gives 29.
         */
        public int get(DateTimeFieldType type) { return type.getField(getChronology()).get(getMillis()); }
        public boolean isSupported(DateTimeFieldType type) { return type.getField(getChronology()).isSupported(); }
        public boolean isAfter(ReadableInstant other) { return getMillis() > other.getMillis(); }
        public boolean isEqual(ReadableInstant other) { return getMillis() == other.getMillis(); }
        public String toString(String pattern) { return toDateTime().toString(pattern); }
        public String toString(String pattern, Locale locale) { return toDateTime().toString(pattern, locale); }
        public int getCenturyOfEra() { return get(DateTimeFieldType.centuryOfEra()); }
        public int getDayOfWeek() { return get(DateTimeFieldType.dayOfWeek()); }
        public int getDayOfYear() { return get(DateTimeFieldType.dayOfYear()); }
        public int getEra() { return get(DateTimeFieldType.era()); }
        public int getHourOfDay() { return get(DateTimeFieldType.hourOfDay()); }
        public int getMillisOfDay() { return get(DateTimeFieldType.millisOfDay()); }
        public int getMillisOfSecond() { return get(DateTimeFieldType.millisOfSecond()); }
        public int getMinuteOfDay() { return get(DateTimeFieldType.minuteOfDay()); }
        public int getMinuteOfHour() { return get(DateTimeFieldType.minuteOfHour()); }
        public int getMonthOfYear() { return get(DateTimeFieldType.monthOfYear()); }
        public int getSecondOfDay() { return get(DateTimeFieldType.secondOfDay()); }
        public int getSecondOfMinute() { return get(DateTimeFieldType.secondOfMinute()); }
        public int getWeekOfWeekyear() { return get(DateTimeFieldType.weekOfWeekyear()); }
        public int getWeekyear() { return get(DateTimeFieldType.weekyear()); }
        public int getYearOfCentury() { return get(DateTimeFieldType.yearOfCentury()); }
        public int getYearOfEra() { return get(DateTimeFieldType.yearOfEra()); }
    }

    /** A caller's year-and-month partial. */
    static class Month extends BasePartial {
        private final int[] values;
        Month(int year, int month) { values = new int[] {year, month}; }
        /**
         * Any index other than 0 gives the month field, so only indexes 0 and 1 are meaningful for
         * a size of 2.
         */
        protected DateTimeField getField(int index, Chronology chrono) { return index == 0 ? chrono.year() : chrono.monthOfYear(); }
        public DateTimeField getField(int index) { return getField(index, getChronology()); }
        public Chronology getChronology() { return ISOChronology.getInstanceUTC(); }
        public int size() { return 2; }
        public int getValue(int index) { return values[index]; }
        /**
         * Any type other than year returns the month value, for example get(dayOfMonth()) on
         * 2020-02 gives 2; only isSupported tells the two fields apart.
         */
        public int get(DateTimeFieldType type) { return type == DateTimeFieldType.year() ? values[0] : values[1]; }
        public boolean isSupported(DateTimeFieldType type) { return type == DateTimeFieldType.year() || type == DateTimeFieldType.monthOfYear(); }
        /**
         * Builds a YearMonth from the same values so the conversion fills the other fields from
         * base exactly as joda does.
         */
        public DateTime toDateTime(ReadableInstant base) { return new YearMonth(values[0], values[1]).toDateTime(base); }
    }

    @Test
    public void dateTimeComparesFormatsAndConvertsLikeJoda() {
        DateTime joda = new DateTime(2020, 2, 29, 10, 15, 30, 123, ZONE);
        Stamp stamp = new Stamp(joda.getMillis(), ZONE);
        // Equality is checked in both directions, so both sides must agree on millis and
        // chronology.
        assertTrue(stamp.equals(joda));
        assertTrue(joda.equals(stamp));
        assertEquals(joda.hashCode(), stamp.hashCode());
        // The ISO string carries the +05:30 offset from the stamp's zone, not the default zone.
        assertEquals("2020-02-29T10:15:30.123+05:30", stamp.toString());
        assertEquals(joda, stamp.toDateTime());
        assertEquals(joda.toInstant(), stamp.toInstant());
        assertEquals(joda.toMutableDateTime(), stamp.toMutableDateTime());
        assertEquals(29, stamp.getDayOfMonth());
        assertEquals(2020, stamp.getYear());
        GregorianCalendar calendar = stamp.toGregorianCalendar();
        // Only the raw offset is compared, since the calendar's TimeZone object differs from
        // joda's zone type.
        assertEquals(ZONE.toTimeZone().getRawOffset(), calendar.getTimeZone().getRawOffset());
        assertEquals(10, calendar.get(GregorianCalendar.HOUR_OF_DAY));
        assertEquals(0, stamp.compareTo(joda));
        assertTrue(stamp.compareTo(joda.plusMillis(1)) < 0);
        assertTrue(stamp.isBefore(joda.plusMillis(1)));
        assertFalse(stamp.isBefore(joda));
        // The instant lies in 2020, so it is before the clock's current time.
        assertTrue(stamp.isBeforeNow());
        // Same instant in another zone: same millis, other chronology, so not equal.
        assertFalse(stamp.equals(joda.withZone(DateTimeZone.UTC)));
    }

    @Test
    public void dateTimeIsBuiltFromAnyObjectJodaCanConvert() {
        // The string goes through joda's converters; the millis must match the same wall time
        // built directly in +05:30.
        Stamp stamp = new Stamp("2020-02-29T10:15:30.123+05:30", ISOChronology.getInstance(ZONE));
        assertEquals(new DateTime(2020, 2, 29, 10, 15, 30, 123, ZONE).getMillis(), stamp.getMillis());
        assertEquals(ZONE, stamp.getZone());
        // A plain Object has no joda converter, so construction fails with
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> new Stamp(new Object(), ISOChronology.getInstance()));
    }

    @Test
    public void partialEqualsAndComparesLikeJodaAndRefusesOtherFields() {
        Month month = new Month(2020, 2);
        YearMonth joda = new YearMonth(2020, 2);
        assertTrue(month.equals(joda));
        assertEquals(joda.hashCode(), month.hashCode());
        // The field type at index 1 must be monthOfYear, matching what getField gives for that
        // index.
        assertEquals(DateTimeFieldType.monthOfYear(), month.getFieldType(1));
        assertEquals(0, month.compareTo(joda));
        // Fields compare year first, then month: 2020-02 is below 2020-03 and above 2019-12
        // despite its smaller month.
        assertTrue(month.compareTo(new YearMonth(2020, 3)) < 0);
        assertTrue(month.compareTo(new YearMonth(2019, 12)) > 0);
        assertFalse(month.equals(new YearMonth(2020, 3)));
        // LocalDate has three fields and MonthDay pairs month with day, so neither shares Month's
        // field types and comparison throws ClassCastException.
        assertThrows(ClassCastException.class, () -> month.compareTo(new LocalDate(2020, 2, 1)));
        assertThrows(ClassCastException.class, () -> month.compareTo(new MonthDay(2, 1)));
    }
}
