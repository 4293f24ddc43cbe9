package velrato.android.common.domain.model.club.openingperiod

import java.io.Serializable
import java.util.Calendar

/**
 * This represents the times a club is open on a specific day of the week
 */
class ClubOpeningPeriod(
    val dayOfWeek: Int,
    start: String,
    end: String
) : Serializable {

    /**
     * Never empty: the constructor always adds one range, so isSameStartAndEnd can index the first
     * entry.
     */
    val timeRanges = ArrayList<TimeRange>()

    init {
        timeRanges.add(TimeRange(start, end))
    }

    /**
     * True when there is a single time range whose start and end have the same hour and minute
     */
    fun isSameStartAndEnd(): Boolean {
        // With more than one range the answer is always false, even if one of them starts and ends
        // at the same time.
        if (timeRanges.size == 1) {
            val start = timeRanges[0].start
            val end = timeRanges[0].end
            return (start[Calendar.HOUR_OF_DAY] == end[Calendar.HOUR_OF_DAY]
                    && start[Calendar.MINUTE] == end[Calendar.MINUTE])
        } else {
            return false
        }
    }

    /**
     * A start and an end time, where an end of 00:00:00 is read as 24:00:00
     */
    inner class TimeRange(startTime: String, endTime: String) : Serializable {

        val start: Calendar = parseTime(startTime)

        /**
         * An end of 00:00:00 becomes 24:00:00, so a period like 08:00:00 to 00:00:00 ends at
         * midnight of the next day rather than before its start.
         */
        val end: Calendar = parseTime(when (endTime) {
            "00:00:00" -> "24:00:00"
            else -> endTime
        })

        /**
         * Returns a calendar for today at midnight with the hour and minute of the given time added
         */
        fun parseTime(time: String): Calendar {
            val calendar = Calendar.getInstance()
            calendar[Calendar.HOUR_OF_DAY] = 0
            calendar[Calendar.HOUR] = 0
            calendar[Calendar.MINUTE] = 0
            calendar[Calendar.SECOND] = 0
            calendar[Calendar.MILLISECOND] = 0
            // HOUR and AM_PM are cleared as well as HOUR_OF_DAY, so the calendar starts at
            // midnight today whichever field it resolves from.
            calendar[Calendar.AM_PM] = Calendar.AM
            val components = time.split(":").dropLastWhile { it.isEmpty() }.toTypedArray()
            val hour = components[0].toInt()
            val minute = components[1].toInt()
            // Adding rather than setting lets 24 roll over into the next day, e.g. "24:00:00"
            // gives tomorrow at 00:00.
            calendar.add(Calendar.HOUR_OF_DAY, hour)
            calendar.add(Calendar.MINUTE, minute)
            return calendar
        }
    }
}
