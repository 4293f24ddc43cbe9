/*
 * Builds the calorie series for the history card: one item per day for the last seven days, or one
 * item per week for the current week and the three before it. Periods with no activity get zero
 * items. Both getters fetch per-day totals from HistoryCardRepository since the window start, then
 * step a calendar forward until it passes the end of today. The chosen period is stored on its own
 * in prefs.
 */
package velrato.android.virtuagym.presentation.widget.card.history.model

import velrato.android.common.data.unit.Timestamp
import velrato.android.common.VelratoAppBase
import java.util.Calendar
import javax.inject.Inject

/**
 * A model for the history widget.
 */
class HistoryCardModel @Inject constructor() {

    @Inject lateinit var repository: HistoryCardRepository

    enum class Options(val id: Int) {
        OPTION_7_DAYS(0), OPTION_4_WEEKS(1)
    }

    /** Stores the chosen period under the key the presenter reads back. */
    fun storeUserSelectedOption(option: Options) {
        VelratoAppBase.prefs.putInt("history_card_option", option.id)
    }

    suspend fun getDayItems(): List<HistoryCardItem> {
        val calendar = Calendar.getInstance()
        // Going back six days and counting today gives seven days; on a Sunday, for example, the
        // window starts on the Monday before.
        calendar.add(Calendar.DAY_OF_YEAR, -6)
        val seventhDayAgo = Timestamp.fromMillis(calendar.timeInMillis)

        val list = repository.findSince(seventhDayAgo, HistoryCardRepository.GroupByOptions.GROUP_BY_DAY)
        val dayList = arrayListOf<HistoryCardItem>()

        val dayCalendar = seventhDayAgo.toCalendar()
        while (dayCalendar.isBeforeToday()) {
            val timestamp = Timestamp.fromMillis(dayCalendar.timeInMillis)
            // Matches by calendar day rather than exact time, because the loop keeps the current
            // time of day while each row carries an activity time from that day.
            val item = list.firstOrNull({ it.timestamp.isSameDay(timestamp) })
            if (item != null) {
                dayList.add(item)
            } else {
                dayList.add(HistoryCardItem(timestamp, 0, null))
            }

            dayCalendar.add(Calendar.DAY_OF_YEAR, 1)
        }

        return dayList
    }

    suspend fun getWeekItems(): List<HistoryCardItem> {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.WEEK_OF_YEAR, -3)
        // Snaps back to the locale's first day of the week, so the window is three full weeks plus
        // the current one; the time of day is kept, and findSince rounds down to the start of the
        // day.
        calendar.set(Calendar.DAY_OF_WEEK, calendar.firstDayOfWeek)
        val startOfFirstWeek = Timestamp.fromMillis(calendar.timeInMillis)

        // Per-day totals are fetched even here and summed into weeks below.
        val list = repository.findSince(startOfFirstWeek, HistoryCardRepository.GroupByOptions.GROUP_BY_DAY)
        val weeksList = arrayListOf<HistoryCardItem>()

        val weekCalendar = startOfFirstWeek.toCalendar()
        while (weekCalendar.isBeforeToday()) {
            var dayAddedToWeek = false
            val timestamp = Timestamp.fromMillis(weekCalendar.timeInMillis)
            list.asSequence().filter { it.timestamp.isSameWeek(timestamp) }.forEach {
                // Later days of the same week add their calories into the last list item, which is
                // the item this loop added for the week's first matched day.
                if (dayAddedToWeek) {
                    val index = weeksList.size - 1
                    val weekItem = weeksList[index]
                    weekItem.caloriesTotal += it.caloriesTotal
                    weeksList[index] = weekItem
                } else {
                    dayAddedToWeek = true
                    // The first matched day item is changed in place to stand for the whole week:
                    // its timestamp moves to the week's end and groupByContinueDate holds the
                    // week's start, the same shape HistoryCardMapper builds in week mode.
                    it.timestamp = it.timestamp.endOfWeek()

                    it.groupByContinueDate = it.timestamp.startOfWeek()
                    weeksList.add(it)
                }
            }

            // A week with no matching day still gets a zero item, so each week in the window has
            // one entry.
            if (!dayAddedToWeek) {
                weeksList.add(HistoryCardItem(timestamp.endOfWeek(), 0, timestamp.startOfWeek()))
            }
            weekCalendar.add(Calendar.WEEK_OF_YEAR, 1)
        }

        return weeksList
    }

    /**
     *  Determines if the given calendar's time has not yet passed the end of today.
     */
    private fun Calendar.isBeforeToday(): Boolean {
        val timestamp = Timestamp.fromMillis(this.timeInMillis)
        val today = Timestamp.now()

        // Only a moment strictly after the end of today counts as passed, so a calendar on any
        // time today still returns true.
        return when (timestamp.isAfter(today.endOfDay())) {
            true -> false
            false -> true
        }
    }
}
