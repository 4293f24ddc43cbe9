package velrato.android.common.domain.api.club

import velrato.android.common.domain.api.club.jsonmodel.ClubOpeningPeriodJsonModel
import java.text.DateFormatSymbols

/** Formats a club's opening periods, one line per period: "Mon 08:00 - 22:00" (day 1 is Monday, 7 Sunday). */
class ClubOpeningPeriodHandler(private val periods: List<ClubOpeningPeriodJsonModel>) {

    fun formatOpeningHours(): String {
        val weekdays = DateFormatSymbols.getInstance().shortWeekdays
        return periods.sortedBy { it.day }.joinToString("\n") { period ->
            val day = if (period.day in 1..7) weekdays[period.day % 7 + 1] else period.day.toString()
            "$day ${period.start} - ${period.end}"
        }
    }
}
