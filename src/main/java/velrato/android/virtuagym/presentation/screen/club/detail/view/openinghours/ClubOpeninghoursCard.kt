/*
 * Fills the opening-hours card with one row per weekday and an optional notes row. setData
 * rebuilds the ClubDetailOpeningHours container in three steps. First it adds a row for each
 * opening period, then it inserts a closed row for each weekday that has no period, and finally it
 * adds the notes. Weekday names come from the default locale with their first letter capitalized,
 * and the row for today is flagged. onContentVisible must inflate the layout before setData runs,
 * since the container is looked up by id.
 */
package velrato.android.virtuagym.presentation.screen.club.detail.view.openinghours

import android.content.Context
import android.text.TextUtils
import android.text.format.DateFormat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import velrato.android.common.presentation.widget.card.base.BaseCardView
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.club.detail.view.ClubDetailOpeningHours
import velrato.android.virtuagym.pro.lasalle45.R
import java.text.DateFormatSymbols
import java.util.Calendar
import java.util.Locale

class ClubOpeninghoursCard(
        context: Context,
        attrs: AttributeSet
) : BaseCardView(context, attrs) {

    private fun setOpeningHours(item: ClubOpeninghoursItem) {

        val openingHours = findViewById<ClubDetailOpeningHours>(R.id.club_opening_hours)
        val openingPeriods = item.openingPeriods
        val openingNotes = item.openingNotes
        // Clearing first lets setData run again without duplicating rows.
        openingHours.removeAllViews()

        val locale = Locale.getDefault()
        // DateFormatSymbols.weekdays is indexed by Calendar constants, Sunday = 1 to Saturday = 7,
        // with an empty entry at 0, hence the empty check below.
        val weekdays = DateFormatSymbols(locale).weekdays

        for (i in weekdays.indices) {
            val day = weekdays[i]
            if (!day.isNullOrEmpty()) {
                weekdays[i] = day[0].toUpperCase().toString() + day.substring(1)
            }
        }

        val usedDayNumbers = mutableListOf<Int>()

        for (periodIndex in openingPeriods.indices) {

            val inflater = LayoutInflater.from(openingHours.context)
            val dayView = inflater.inflate(
                    R.layout.widget_club_detail_opening_hours_item,
                    openingHours,
                    false,
            )

            val openingPeriod = openingPeriods[periodIndex]
            // When isSameStartAndEnd holds, the open-24h string replaces the list of time ranges.
            val openingTimes = if (openingPeriod.isSameStartAndEnd()) {

                openingHours.resources.getString(R.string.clubinfo_opening_hours_open24h)
            } else {

                val timeString = StringBuilder()
                for (timeIndex in 0 until openingPeriod.timeRanges.size) {

                    val time = openingPeriod.timeRanges[timeIndex]
                    var startTime = openingHours.formatTime(time.start)
                    var endTime = openingHours.formatTime(time.end)

                    // if 24h format we turn 00:00 into 24:00
                    if (endTime.contains("00:00") && DateFormat.is24HourFormat(openingHours.context)) {

                        // Only the end time is rewritten, so a range ending at midnight reads as
                        // closing at the end of the day, while a start at midnight keeps 00:00.
                        endTime = endTime.replace("00:00", "24:00")
                    }

                    timeString.append(String.format("%s - %s", startTime, endTime))
                    // Ranges are joined with newlines and no newline follows the last one.
                    val isNotLastTime = timeIndex < openingPeriod.timeRanges.size - 1

                    if (isNotLastTime) {
                        timeString.append("\n")
                    }
                }
                timeString.toString()
            }

            val dayOfWeek = openingPeriod.dayOfWeek
            // Moves the period's day number onto Calendar numbering, which weekdays and
            // DAY_OF_WEEK use: 1 becomes 2 (MONDAY), 6 becomes 7 (SATURDAY), and 7 wraps to 1
            // (SUNDAY).
            val dayNumber = if (dayOfWeek == 7) {

                1
            } else {

                dayOfWeek + 1
            }

            val currentDay = Calendar.getInstance()
            val isToday = currentDay.get(Calendar.DAY_OF_WEEK) == dayNumber

            val holder = openingHours.OpeningHoursViewHolder(dayView)
            holder.bind(weekdays[dayNumber], openingTimes, isToday, false)

            openingHours.addView(dayView)
            usedDayNumbers.add(dayNumber)
        }

        // Days without a period get a row with empty times and the last bind flag set. Inserting
        // at i - 2 keeps a Monday-first order: Monday (2) goes to index 0 and Tuesday (3) to index
        // 1, while Sunday (1) gives -1, which addView treats as append, so Sunday ends up last.
        for (i in 1..7) {

            if (!usedDayNumbers.contains(i)) {

                val inflater = LayoutInflater.from(openingHours.context)
                val dayView = inflater.inflate(R.layout.widget_club_detail_opening_hours_item, openingHours, false)

                val currentDay = Calendar.getInstance()
                val isToday = currentDay.get(Calendar.DAY_OF_WEEK) == i

                val holder = openingHours.OpeningHoursViewHolder(dayView)
                holder.bind(weekdays[i], "", isToday, true)

                openingHours.addView(dayView, i - 2)
            }
        }

        // TextUtils.isEmpty treats null and empty notes alike, so neither adds the notes row.
        if (!TextUtils.isEmpty(openingNotes)) {

            val inflater = LayoutInflater.from(openingHours.context)
            val openingNotesTextView = inflater.inflate(R.layout.widget_club_detail_opening_notes, openingHours, false) as TextView
            openingNotesTextView.setText(openingNotes)
            openingHours.addView(openingNotesTextView)
        }
    }

    override fun initContentViews() {

        // Inject
        Injector.viewComponent(this).inject(this)
    }

    override fun onContentVisible() {

        // Inflate content
        setContentView(View.inflate(context, R.layout.view_holder_club_opening_hours_item, null))
        // Set card title
        setTitle(resources.getString(R.string.clubinfo_opening_hours))
    }

    fun setData(item: ClubOpeninghoursItem) {

        setOpeningHours(item)
    }

    override fun isContentAvailable(): Boolean {
        return true
    }

    override fun refreshContent() {}
}
