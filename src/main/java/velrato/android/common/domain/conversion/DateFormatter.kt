/*
 * Turns Timestamp values into display text: fixed English patterns, patterns localized to the
 * app's default locale, "add … to <day>" labels and relative spans from Android DateUtils. The
 * DateFormat enum supplies the pattern strings. formatLocalizedDate treats them as skeletons, and
 * getAddToDateText uses it for days other than yesterday, today and tomorrow.
 */
package velrato.android.common.domain.conversion

import android.content.Context
import android.text.format.DateUtils
import velrato.android.common.data.Language
import velrato.android.common.data.unit.Timestamp
import velrato.android.virtuagym.pro.lasalle45.R
import java.text.SimpleDateFormat
import java.util.Locale
import javax.inject.Inject

/**
 * Format dates and times using Simple Date Format notation.
 *
 * Whenever possible, use the supplied constants.
 */
class DateFormatter @Inject constructor() {

    fun formatDate(dateFormat: DateFormat, timestamp: Timestamp): String {
        // Locale.ENGLISH fixes month and weekday names whatever the device language, so _1_JAN
        // gives e.g. "5 Mar" everywhere.
        val format = SimpleDateFormat(dateFormat.format, Locale.ENGLISH)
        return format.format(timestamp.millis)
    }

    fun formatLocalizedDate(dateFormat: DateFormat, timestamp: Timestamp): String {
        val locale = Language.getDefaultLocale()
        // The enum string is used as a skeleton, so the platform picks field order and separators
        // for the locale; "d MMM" can come back as "MMM d" in US English.
        val pattern = android.text.format.DateFormat.getBestDateTimePattern(locale, dateFormat.format)
        // The best pattern is an ICU pattern (it may hold stand-alone fields such as "ccc"), so ICU formats it.
        return android.icu.text.SimpleDateFormat(pattern, locale).format(java.util.Date(timestamp.millis))
    }

    fun getAddToDateText(context: Context, day: Timestamp, integer: Int?): String {
        val resources = context.resources
        // A null, zero or negative count selects the strings without a number; the day checks run
        // in the order today, tomorrow, yesterday.
        return if (integer != null && integer > 0) {
            if (day.isToday()) {
                resources.getString(R.string.add_x_to_today, integer)
            } else if (day.isTomorrow()) {
                resources.getString(R.string.add_x_to_tomorrow, integer)
            } else if (day.isYesterday()) {
                resources.getString(R.string.add_x_to_yesterday, integer)
            } else {
                // Any other day falls back to a short localized day and month, passed after the
                // count as the second format argument.
                resources.getString(R.string.add_x_to_date_short, integer, formatLocalizedDate(DateFormatter.DateFormat._1_JAN, day))
            }
        } else {
            if (day.isToday()) {
                resources.getString(R.string.add_to_today)
            } else if (day.isTomorrow()) {
                resources.getString(R.string.add_to_tomorrow)
            } else if (day.isYesterday()) {
                resources.getString(R.string.add_to_yesterday)
            } else {
                resources.getString(R.string.add_to_date_short, formatLocalizedDate(DateFormatter.DateFormat._1_JAN, day))
            }
        }
    }


    // Relative time span to now, formatted with the given DateUtils flags
    fun getRelativeTime(timestamp: Timestamp, flags: Int): String {
        // A minimum resolution of 0 lets DateUtils pick the unit, down to seconds, for the gap
        // between the timestamp and now.
        return DateUtils.getRelativeTimeSpanString(timestamp.millis, System.currentTimeMillis(), 0, flags).toString()
    }

    // Relative time span to now, with a resolution of whole days
    fun getRelativeDayTime(timestamp: Timestamp): String {
        // Day resolution makes the text count whole days, such as "Yesterday" or "3 days ago",
        // never hours or minutes.
        val result = DateUtils.getRelativeTimeSpanString(
            timestamp.millis,
            System.currentTimeMillis(),
            DateUtils.DAY_IN_MILLIS,
            DateUtils.FORMAT_ABBREV_WEEKDAY
        ).toString()

        return result
    }


    // Dates
    enum class DateFormat constructor(val format: String) {
        _1("d"),
        _1_JAN("d MMM"),
        _1_JAN_70("d MMM yy"),
        _1_JAN_1970("d MMM y"),
        _1_JANUARY("d MMMM"),
        _1_01_1970_HYPHENATED("d-M-y"),
        _01_01_1970_HYPHENATED("dd-MM-yyyy"),
        _1970_01_01_HYPHENATED("yyyy-MM-dd"),
        _1970_01_01_SLASHED("yyyy/MM/dd"),
        _THU("E"),
        _THURSDAY("EEEE"),
        _THURSDAY_1_JANUARY("EEEE d MMMM"),
        _JANUARY("MMMM"),
        _JANUARY_1("MMMM d"),
        _TIME("HH:mm")
    }
}
