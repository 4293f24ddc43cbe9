/*
 * Checks Timestamp's calendar-day arithmetic, its clock-relative checks, its unit conversions and
 * the locale-aware decimal formatting.
 */
package velrato.android.common.data.unit

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import velrato.android.common.extensions.formatDecimal
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

class TimestampTest {

    /**
     * Seconds (30) and milliseconds (250) are set on purpose, so startOfDay has to clear them as
     * well.
     */
    private fun at(year: Int, month: Int, day: Int, hour: Int, minute: Int): Timestamp =
        Timestamp.fromMillis(Calendar.getInstance().apply { set(year, month, day, hour, minute, 30); set(Calendar.MILLISECOND, 250) }.timeInMillis)

    @Test
    fun dayBoundsCoverTheWholeCalendarDay() {
        val noon = at(2024, Calendar.MARCH, 15, 12, 5)
        val start = noon.startOfDay().toCalendar()
        assertEquals(15, start.get(Calendar.DAY_OF_MONTH))
        // Each field is at least zero, so a sum of 0 means all four are zero: exactly midnight.
        assertEquals(0, start.get(Calendar.HOUR_OF_DAY) + start.get(Calendar.MINUTE) + start.get(Calendar.SECOND) + start.get(Calendar.MILLISECOND))
        // The day ends one millisecond before the next day starts.
        assertEquals(noon.startOfDay().plusDays(1).millis - 1, noon.endOfDay().millis)
        assertTrue(noon.isSameDay(at(2024, Calendar.MARCH, 15, 23, 59)))
        assertFalse(noon.isSameDay(at(2024, Calendar.MARCH, 16, 0, 0)))
        // 2024 is a leap year, so one day after 29 February is 1 March.
        assertEquals(1, at(2024, Calendar.FEBRUARY, 29, 8, 0).plusDays(1).getDayOfMonth())
        // startOfMonth gives the first of the month at midnight.
        assertEquals(at(2024, Calendar.MARCH, 1, 0, 0).startOfDay(), at(2024, Calendar.MARCH, 20, 9, 0).startOfMonth())
    }

    @Test
    fun relativeDaysAndUnitsFollowTheClock() {
        val now = Timestamp.now()
        assertTrue(now.isToday())
        assertTrue(Timestamp.daysFromNow(-1).isYesterday())
        assertTrue(Timestamp.daysFromNow(1).isTomorrow())
        assertTrue(Timestamp.isBeforeNow(Timestamp.fromMillis(now.millis - 1000)))
        // Equality goes by the instant, so 90 seconds equals 90 000 milliseconds.
        assertEquals(Timestamp.fromSeconds(90), Timestamp(90_000L, TimeUnit.MILLISECONDS))
        assertEquals(90L, Timestamp.fromSeconds(90).seconds)
    }

    @Test
    fun decimalsAreFormattedWithTheLocaleAndWholeNumbersWithoutFraction() {
        val default = Locale.getDefault()
        // The default locale is global to the JVM, so it is restored in finally even when an
        // assertion fails.
        try {
            Locale.setDefault(Locale.GERMANY)
            // Whole numbers are written without any fraction.
            assertEquals("80", Weight(80f, WeightUnit.KG).getFormattedValue())
            // German uses a comma for the decimal separator, Japanese a point.
            assertEquals("2,5", formatDecimal(2.5f))
            Locale.setDefault(Locale.JAPAN)
            assertEquals("2.5", formatDecimal(2.5f))
        } finally {
            Locale.setDefault(default)
        }
    }
}
