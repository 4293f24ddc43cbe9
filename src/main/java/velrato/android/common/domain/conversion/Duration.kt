package velrato.android.common.domain.conversion

import java.io.Serializable
import java.util.concurrent.TimeUnit
import kotlin.math.floor
import kotlin.math.roundToInt

/**
 * Class for times and durations.
 */
@Suppress("SpellCheckingInspection")
class Duration : Serializable {
    var hours: Int = 0
    var minutes: Int = 0
    var seconds: Int = 0
    var hundredths: Int = 0

    companion object {
        // Used to identify "no time"
        val ZERO = Duration(0, 0, 0, 0)

        // The length of a new cardio activity without a default of its own (as in ActivityFactory)
        val DEFAULT = Duration(0, 30, 0, 0)
    }

    /**
     * Default constructor
     * The parameters aren't checked for range or wrong combos, so be careful!
     */
    constructor(hours: Int, minutes: Int, seconds: Int, hundredsOfASecond: Int) {
        this.hours = hours
        this.minutes = minutes
        this.seconds = seconds
        this.hundredths = hundredsOfASecond
    }

    /**
     * Sets the duration from a value in the given time unit (e.g. `260, TimeUnit.MINUTES`)
     */
    constructor(value: Long, unit: TimeUnit) {
        setDuration(value, unit)
    }

    /**
     * Returns the total duration in whole minutes, rounded down.
     */
    fun getTotalMinutes(): Int {
        // Seconds are dropped, not rounded. For example, 1 h 2 min 59 s gives 62.
        return floor(getTotalSeconds().toFloat() / 60).toInt()
    }

    /**
     * Converts and returns the total of hours/minutes/seconds to just one unit:
     * - seconds
     * This can be helpful for comparisons of different times.
     *
     * Hundredths are not included in these calculations
     */
    fun getTotalSeconds(): Int {
        // Hundredths never count here, so two durations that differ only in hundredths compare as
        // equal.
        return TimeUnit.HOURS.toSeconds(hours.toLong()).toInt() + TimeUnit.MINUTES.toSeconds(minutes.toLong()).toInt() + seconds
    }

    /**
     * Returns the total minutes, rounded up to a multiple of [roundTo] when above [minutesLimit]
     * @param minutesLimit Only round the value when above this
     * @param roundTo Will round TotalMinutes up to the next multiple of this number
     */
    fun roundMinutes(minutesLimit: Int, roundTo: Int): Int {
        // At or below minutesLimit the value is returned unchanged. Above it, it rounds up. For
        // example, 47 minutes with limit 30 and roundTo 15 gives remainder 2, so the result is 60.
        // roundTo must be non-zero, or the modulo throws ArithmeticException.
        var minsToReturn = getTotalMinutes()
        if (minsToReturn > minutesLimit) {
            val remainder = minsToReturn % roundTo
            minsToReturn = minsToReturn - remainder + (if (remainder == 0) 0 else roundTo)
        }
        return minsToReturn
    }

    /**
     * Sets the time based on the given time unit
     *
     * @param timeToSet The time to set, in the given time unit
     */
    fun setDuration(timeToSet: Long, timeUnit: TimeUnit) {
        // The conversion truncates. For example, 90 s given as MINUTES input of 1 stays 60 s, and
        // sub-second units lose their fraction.
        val secondsRounded = timeUnit.toSeconds(timeToSet).toInt()

        // Incorrect input, do not set
        if (secondsRounded > 86400 || secondsRounded <= 0)
            // Input outside 1 s to 24 h leaves all fields as they were, so zero or negative input
            // never clears a duration.
            return

        hours = secondsRounded / 3600
        minutes = secondsRounded % 3600 / 60
        seconds = secondsRounded % 60

        // Only whole seconds are available here, so this is always 0
        hundredths = (secondsRounded % 1 * 100f).roundToInt()
    }

    /**
     * Convenience method for performing a "roundMinutes" operation and setting the result
     *
     * @param minutesLimit Only round the value when above this
     * @param roundTo Will round TotalMinutes up to the next multiple of this number
     */
    fun setRoundedMinutes(minutesLimit: Int, roundTo: Int) {
        val minutesToSet = roundMinutes(minutesLimit, roundTo)
        // If rounding pushes the total past 24 hours, setDuration rejects it and the old fields
        // stay.
        setDuration(minutesToSet.toLong(), TimeUnit.MINUTES)
    }
}

/** [Duration.getTotalSeconds], read as a property. */
val Duration.totalSeconds: Int
    get() = getTotalSeconds()
