/*
 * Renders a Duration as text in one of six styles chosen by DurationFormat: spelled-out plurals
 * (NORMAL, SHORT), compact unit suffixes (VERY_SHORT) or zero-padded clock notation (the TECHNICAL
 * styles). Unit words come from the injected resourceRetriever, which must be set before format
 * runs a non-technical style. The clock styles share formatTechnical, and only NORMAL, SHORT and
 * VERY_SHORT look at smallestUnit.
 */
package velrato.android.common.domain.conversion

import velrato.android.common.presentation.resource.ResourceRetriever
import velrato.android.virtuagym.pro.lasalle45.R
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class DurationFormatter @Inject constructor() {

    @Inject
    lateinit var resourceRetriever: ResourceRetriever

    enum class DurationFormat {
        NORMAL,
        SHORT,
        VERY_SHORT,
        TECHNICAL,
        TECHNICAL_SHORT,
        TECHNICAL_MINUTES_SECONDS,
    }

    /**
     * Format duration.
     * By default the smallest time shown is seconds.
     */
    fun format(duration: Duration, format: DurationFormat, smallestUnit: TimeUnit = TimeUnit.SECONDS): String {
        // Stays empty when every shown part is zero, so a zero Duration in NORMAL or SHORT gives
        // an empty string.
        var formattedTime = ""
        when (format) {
            DurationFormat.NORMAL, DurationFormat.SHORT -> {
                val hrPlural: Int
                val minPlural: Int
                val secPlural: Int

                if (format == DurationFormat.SHORT) {
                    hrPlural = R.plurals.duration_hours_short
                    minPlural = R.plurals.duration_minutes_short
                    secPlural = R.plurals.duration_seconds_short
                } else {
                    hrPlural = R.plurals.duration_hours
                    minPlural = R.plurals.duration_minutes
                    secPlural = R.plurals.duration_seconds
                }

                // Format each time element in plural if non-zero
                if (duration.hours > 0) {
                    // The count is passed twice, once to pick the plural form and once as the
                    // format argument, so 1 hour and 2 hours get different words.
                    formattedTime = resourceRetriever.getQuantityString(hrPlural, duration.hours, duration.hours)
                }
                // Hours is the smallest unit to show
                if (smallestUnit == TimeUnit.HOURS) {
                    return formattedTime

                }
                // Zero parts are skipped and non-empty parts are joined by one space, so 1 h 0 min
                // 5 s reads as the hours text, a space, then the seconds text.
                if (duration.minutes > 0) {
                    formattedTime = if (formattedTime.isNotEmpty()) {
                        formattedTime.plus(" ")
                    } else {
                        formattedTime
                    }
                    formattedTime = formattedTime + resourceRetriever.getQuantityString(minPlural, duration.minutes, duration.minutes)
                }
                // Minutes is the smallest unit to show
                if (smallestUnit == TimeUnit.MINUTES) {
                    return formattedTime
                }
                // Any smallestUnit other than HOURS or MINUTES reaches this step, so MILLISECONDS
                // acts like SECONDS.
                if (duration.seconds > 0) {
                    formattedTime = if (formattedTime.isNotEmpty()) {
                        formattedTime.plus(" ")
                    } else {
                        formattedTime
                    }
                    formattedTime = formattedTime + resourceRetriever.getQuantityString(secPlural, duration.seconds, duration.seconds)
                }
            }
            DurationFormat.VERY_SHORT -> {
                // From 90 minutes on, show hours and minutes
                if (duration.getTotalMinutes() >= 90) {
                    // Worked example: 1 h 59 min 40 s is 119 minutes, and its seconds carry the
                    // minutes into the hour, so the text shows 2 hours and 0 minutes.
                    val carryHour = duration.seconds >= 30 && duration.minutes == 59
                    val hours = if (carryHour) duration.hours + 1 else duration.hours
                    if (hours > 0) {
                        formattedTime =
                            hours.toString() + resourceRetriever.getString(R.string.duration_hours_veryshort)
                    }
                    // Round "up" to the nearest minute if seconds are  >= 30
                    val totalMinutes = if (carryHour) 0 else if (duration.seconds >= 30) duration.minutes + 1 else duration.minutes
                    // Minutes are appended even when zero; with 2 h 10 min 20 s the seconds are
                    // below 30, so the minutes stay 10.
                    formattedTime += " $totalMinutes${resourceRetriever.getString(R.string.duration_minutes_veryshort)}"
                } else {
                    // Below 90 minutes the hours are folded into the minute count, so 1 h 15 min
                    // 20 s shows 75 minutes and then 20 seconds.
                    if (duration.getTotalMinutes() > 0) {
                        formattedTime =
                            "${duration.getTotalMinutes()}${resourceRetriever.getString(R.string.duration_minutes_veryshort)}"
                    }
                    // Minutes is the smallest unit to show
                    if (smallestUnit == TimeUnit.MINUTES) {
                        return formattedTime
                    }
                    formattedTime = if (formattedTime.isNotEmpty()) {
                        "$formattedTime "
                    } else {
                        formattedTime
                    }
                    if (duration.seconds > 0) {
                        formattedTime =
                            "${formattedTime}${duration.seconds}${resourceRetriever.getString(R.string.duration_seconds_veryshort)}"
                    }
                }
            }
            DurationFormat.TECHNICAL -> formattedTime = formatTechnical(duration)
            DurationFormat.TECHNICAL_SHORT -> {
                // Leading "00:" parts are removed. For example, 00:05:30 becomes "05:30", and 00:00:45
                // becomes "45", which then gets a leading colon to read ":45".
                formattedTime = formatTechnical(duration).replace(Regex("^(00:)+"), "")
                // A zero Duration ends up as ":00" because the regex strips "00:00:" and leaves
                // the last "00". Hundredths don't count toward the 60 seconds, so 45.5 s reads
                // ":45.50".
                if (duration.getTotalSeconds() < 60) {
                    formattedTime = ":$formattedTime"
                }
            }
            // Hours are folded into the minutes, so 1 h 5 min 30 s gives "65:30"; hundredths are
            // dropped.
            DurationFormat.TECHNICAL_MINUTES_SECONDS -> formattedTime =
                "%02d:%02d".format(duration.getTotalMinutes(), duration.seconds)
        }

        return formattedTime
    }

    private fun formatTechnical(duration: Duration): String {
        // Hundredths are appended only when positive, e.g. 1 h 2 min 3 s with 5 hundredths gives
        // "01:02:03.05".
        return if (duration.hundredths > 0) {
            "%02d:%02d:%02d.%02d".format(duration.hours, duration.minutes, duration.seconds, duration.hundredths)
        } else {
            "%02d:%02d:%02d".format(duration.hours, duration.minutes, duration.seconds)
        }
    }
}
