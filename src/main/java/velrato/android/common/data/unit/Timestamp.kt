/*
 * An immutable point in time stored as epoch milliseconds, with calendar arithmetic and day, week
 * and month boundaries. Every calendar step goes through toCalendar, so it uses the device's
 * default time zone, locale and first day of week. withCalendar turns each changed Calendar back
 * into a new Timestamp. End of day, week and month are each the next start minus one millisecond.
 * Equality, ordering and hashing all rest on millis alone.
 */
package velrato.android.common.data.unit

import java.io.Serializable
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

class Timestamp(value: Long, unit: TimeUnit = TimeUnit.MILLISECONDS) : Comparable<Timestamp>, Serializable {

    /**
     * Converted once at construction. TimeUnit.toMillis saturates instead of overflowing, so huge
     * second values clamp to Long.MAX_VALUE.
     */
    val millis: Long = unit.toMillis(value)

    /**
     * Integer division truncates toward zero: 1999 ms gives 1 second, and -1999 ms gives -1.
     */
    val seconds: Long
        get() = millis / 1000

    fun toLong(): Long = millis

    fun toDate(): Date = Date(millis)

    fun toCalendar(): Calendar = Calendar.getInstance().apply { timeInMillis = millis }

    fun toCalendar(timestamp: Timestamp): Calendar = timestamp.toCalendar()

    fun millis(): Long = millis

    fun toDateTime(): Timestamp = this

    /** Whole calendar days from this day to [other]'s day, as the file's nullable [daysUntil] counts them. */
    fun daysUntil(other: Timestamp): Int = (this as Timestamp?).daysUntil(other)

    /**
     * Copies the time into a fresh Calendar, applies the change and wraps the result, so this
     * object is never altered.
     */
    private fun withCalendar(change: Calendar.() -> Unit): Timestamp = fromMillis(toCalendar().apply(change).timeInMillis)

    fun startOfDay(): Timestamp = withCalendar {
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }

    /**
     * Uses calendar days rather than 24 hours, so on a 23-hour DST day the end is still
     * 23:59:59.999 local time.
     */
    fun endOfDay(): Timestamp = fromMillis(plusDays(1).startOfDay().millis - 1)

    fun startOfWeek(): Timestamp = startOfDay().withCalendar {
        // Counts the days back to the locale's first weekday. Wednesday (4) with Monday first (2)
        // gives (4 - 2 + 7) % 7 = 2, and Sunday (1) gives 6.
        val daysFromStart = (get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7
        add(Calendar.DAY_OF_MONTH, -daysFromStart)
    }

    fun endOfWeek(): Timestamp = fromMillis(startOfWeek().plusDays(7).millis - 1)

    fun startOfMonth(): Timestamp = startOfDay().withCalendar { set(Calendar.DAY_OF_MONTH, 1) }

    /**
     * Month start plus one month, minus 1 ms: any time in January gives January 31, 23:59:59.999.
     */
    fun endOfMonth(): Timestamp = fromMillis(startOfMonth().withCalendar { add(Calendar.MONTH, 1) }.millis - 1)

    /**
     * Adds calendar days, so the wall-clock time is kept across DST changes, unlike plusSeconds,
     * which adds exact milliseconds.
     */
    fun plusDays(days: Int): Timestamp = withCalendar { add(Calendar.DAY_OF_MONTH, days) }

    fun plusSeconds(seconds: Long): Timestamp = fromMillis(millis + seconds * 1000)

    fun getDayOfMonth(): Int = toCalendar().get(Calendar.DAY_OF_MONTH)

    fun dayOfMonth(): Int = getDayOfMonth()

    /**
     * Zero-based, as Calendar.MONTH is: January is 0 and December is 11.
     */
    fun getMonth(): Int = toCalendar().get(Calendar.MONTH)

    fun getYear(): Int = toCalendar().get(Calendar.YEAR)

    /**
     * Uses Calendar numbering, where Sunday is 1 and Saturday is 7.
     */
    fun getDayOfWeek(): Int = toCalendar().get(Calendar.DAY_OF_WEEK)

    /**
     * Compares local midnights, so 00:05 and 23:55 of the same date match.
     */
    fun isSameDay(other: Timestamp): Boolean = startOfDay() == other.startOfDay()

    fun isSameWeek(other: Timestamp): Boolean = startOfWeek() == other.startOfWeek()

    fun isToday(): Boolean = isSameDay(now())

    fun isYesterday(): Boolean = isSameDay(now().plusDays(-1))

    fun isTomorrow(): Boolean = isSameDay(now().plusDays(1))

    fun isCurrentYear(): Boolean = getYear() == now().getYear()

    fun isBefore(other: Timestamp): Boolean = millis < other.millis

    fun isAfter(other: Timestamp): Boolean = millis > other.millis

    /**
     * Reads the clock on each call, so two calls can answer differently.
     */
    fun isInPast(): Boolean = millis < System.currentTimeMillis()

    fun isInFuture(): Boolean = millis > System.currentTimeMillis()

    /** A time after the epoch (an unset time is stored as 0). */
    fun isValid(): Boolean = millis > 0

    override fun compareTo(other: Timestamp): Int = millis.compareTo(other.millis)

    /**
     * The unit used at construction doesn't matter: 1 second and 1000 milliseconds are equal.
     */
    override fun equals(other: Any?): Boolean = other is Timestamp && other.millis == millis

    override fun hashCode(): Int = millis.hashCode()

    override fun toString(): String = millis.toString()

    companion object Factory {
        @JvmStatic
        fun now(): Timestamp = Timestamp(System.currentTimeMillis())

        @JvmStatic
        fun today(): Timestamp = now().startOfDay()

        @JvmStatic
        fun fromMillis(millis: Long): Timestamp = Timestamp(millis)

        @JvmStatic
        fun fromSeconds(seconds: Long): Timestamp = Timestamp(seconds, TimeUnit.SECONDS)

        @JvmStatic
        fun daysFromNow(days: Int): Timestamp = now().plusDays(days)

        @JvmStatic
        fun isBeforeNow(timestamp: Timestamp): Boolean = timestamp.isInPast()
    }
}

/** Whole calendar days from this day to [other]'s day; a null receiver (never happened) gives 29. */
fun Timestamp?.daysUntil(other: Timestamp): Int =
    if (this == null) 29 else Math.round((other.startOfDay().toLong() - startOfDay().toLong()) / java.util.concurrent.TimeUnit.DAYS.toMillis(1).toDouble()).toInt()

/** [Timestamp.isInFuture], read as a property. */
val Timestamp.isInFuture: Boolean
    get() = isInFuture()
