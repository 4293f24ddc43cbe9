/*
 * Builds the list items for a diary schedule covering today and the next six days. Events for that
 * range are always fetched. Activity groups and plan-instance data are fetched too, unless the
 * club hides diary activities. Both are grouped by start-of-day millis. The union of those day
 * keys, in ascending order, is cut to the first numberOfDays days that have content. Each of those
 * days becomes items through the inherited mapToDiaryDayItems, and the result is sorted by day,
 * then by view type.
 */
package velrato.android.virtuagym.presentation.widget.weekschedule.model

import androidx.annotation.IntRange
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryActivityItemRepository
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryDayActivityGroup
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryDayItem
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryEventItem
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryEventItemInteractor
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryItemMapper
import java.util.Calendar
import java.util.TreeSet
import javax.inject.Inject

class WeekDiaryInteractor @Inject constructor() : DiaryItemMapper() {
    @Inject lateinit var diaryActivityItemRepository: DiaryActivityItemRepository
    @Inject lateinit var diaryEventItemInteractor: DiaryEventItemInteractor
    @Inject lateinit var clubFeatures: ClubFeatures

    /**
     * numberOfDays counts days that have events or activities, not calendar days. With content on
     * days 0, 2, 5 and 6 of the range and numberOfDays 3, days 0, 2 and 5 are returned.
     */
    suspend fun getDiaryWeekSchedule(@IntRange(from = 1, to = 7) numberOfDays: Int): List<ListItem> {
        val today = Timestamp.today()
        val calendar = today.toCalendar()
        // The range ends at the end of the day six days after today, so it spans seven calendar
        // days.
        calendar.add(Calendar.DAY_OF_YEAR, 6)
        val start = Timestamp.today().startOfDay()
        val end = Timestamp.fromMillis(calendar.timeInMillis).endOfDay()

        val events = diaryEventItemInteractor.getDiaryDayEventItemsForTimeframe(start, end)

        var dayActivityGroups: List<DiaryDayActivityGroup> = mutableListOf()
        var undoneEventIds: Map<Long, Set<Long>> = emptyMap()
        // When activities are hidden, both values stay empty and only days with events appear.
        if (!clubFeatures.hidesDiaryActivities()) {
            dayActivityGroups = diaryActivityItemRepository.getDiaryDayInfoList(start, end)
            undoneEventIds = diaryActivityItemRepository.getDaysOfPlanInstances()
        }

        val mapDayEventItems: MutableMap<Long, MutableList<DiaryEventItem>> = mutableMapOf()
        events.forEach {
            // Keyed by the start of each item's day, so events and activities on the same day
            // share a key.
            mapDayEventItems.getOrPut(it.timestamp.startOfDay().millis) { mutableListOf() }.add(it)
        }

        val mapDayActivitiesItems: MutableMap<Long, MutableList<DiaryDayActivityGroup>> = mutableMapOf()
        dayActivityGroups.forEach {
            mapDayActivitiesItems.getOrPut((it.timestamp.startOfDay().millis)) { mutableListOf<DiaryDayActivityGroup>() }.add(it)
        }

        // A sorted set drops days that appear in both maps and keeps the rest in ascending order.
        val days = sortedSetOf<Long>()
        days.addAll(mapDayEventItems.keys)
        days.addAll(mapDayActivitiesItems.keys)

        val diaryScheduleItems = mapToDiaryScheduleItems(days, mapDayActivitiesItems, mapDayEventItems, undoneEventIds, numberOfDays)
        // Every item is cast to DiaryDayItem. The sort groups items by day and orders them by
        // viewType within a day; because the sort is stable, ties keep the order the mapper
        // produced.
        diaryScheduleItems.sortWith(compareBy({ (it as DiaryDayItem).timestamp.startOfDay().millis }, { it.viewType }))

        return diaryScheduleItems
    }

    suspend fun mapToDiaryScheduleItems(
        days: TreeSet<Long>,
        mapDayActivitiesItems: Map<Long, List<DiaryDayActivityGroup>>,
        mapDayEventItems: Map<Long, List<DiaryEventItem>>,
        undoneEventIds: Map<Long, Set<Long>>,
        numberOfDays: Int
    ): MutableList<ListItem> {
        val diaryScheduleItems = mutableListOf<ListItem>()
        // minOf keeps the sublist in bounds when fewer days have content than requested; an empty
        // set yields no items.
        val daysList = days.toList().subList(0, minOf(days.size, numberOfDays))

        daysList.forEach {
            mapToDiaryDayItems(it, mapDayEventItems, mapDayActivitiesItems, undoneEventIds, null).let {
                diaryScheduleItems.addAll(it)
            }
        }

        return diaryScheduleItems
    }
}
