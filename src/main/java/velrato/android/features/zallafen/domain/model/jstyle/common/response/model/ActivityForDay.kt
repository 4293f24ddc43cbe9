/*
 * Holds one day's activity totals. The init block turns the year, month and day into a timestamp,
 * and that timestamp orders the instances.
 */
package velrato.android.features.zallafen.domain.model.jstyle.common.response.model

import velrato.android.common.data.unit.Timestamp
import java.util.Calendar

class ActivityForDay(builder: ActivityForDayBuilder) : Comparable<ActivityForDay> {
    var daysAgo = builder.daysAgo
    var year = builder.year
    var month = builder.month
    var day = builder.day
    lateinit var timestamp: Timestamp
    var totalSteps = builder.totalSteps
    var calories = builder.calories
    var distanceInKm = builder.distanceInKm
    var durationInMinutes = builder.durationInMinutes

    init {
        // getInstance starts from now, so only the date is replaced and the time of day stays the
        // current one. The month goes in as a Calendar month value.
        val calendar = Calendar.getInstance()
        calendar[Calendar.DAY_OF_MONTH] = day
        calendar[Calendar.MONTH] = month
        calendar[Calendar.YEAR] = year
        timestamp = Timestamp.fromMillis(calendar.timeInMillis)
    }

    override fun compareTo(other: ActivityForDay): Int {
        // This never returns 0, so equal millis give -1 in both directions.
        return if (timestamp.millis > other.timestamp.millis) 1 else -1
    }

    override fun toString(): String {
        // RunningSteps and both sleep fields are always printed as 0.
        return StringBuilder("Date: ").append(day).append('-').append(month).append('-').append(year).append(" | TotalStep: ").append(totalSteps).append(" | RunningSteps: ").append(0).append(" | Calories: ").append(calories).append(" | DistanceInKM: ").append(distanceInKm).append(" | DurationInMinutes: ").append(durationInMinutes).append(" | SleepMinutesAM: ").append(0).append(" | SleepMinutesPM: ").append(0).append(" | DaysAgo: ").append(daysAgo).toString()
    }
}
