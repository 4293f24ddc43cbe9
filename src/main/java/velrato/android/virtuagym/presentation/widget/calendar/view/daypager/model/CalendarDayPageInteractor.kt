/*
 * Builds the list items for one calendar day page. getDiaryItemsForDay clamps the given timestamp
 * to its day, then collects events and activity groups for that range into maps keyed by
 * start-of-day millis. It fetches the steps habit only when habits are enabled, and plan instance
 * days only when activity details are not hidden. The keys are merged into a sorted set and handed
 * to the inherited DiaryItemMapper, which produces the items. All of this runs on
 * Dispatchers.Default.
 */
package velrato.android.virtuagym.presentation.widget.calendar.view.daypager.model

import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.features.habits.domain.db.habit.HabitRepository
import velrato.android.features.habits.domain.model.habit.Habit
import velrato.android.features.habits.domain.model.habit.HabitType
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryActivityItemRepository
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryDayActivityGroup
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryEventItem
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryEventItemInteractor
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryItemMapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.TreeSet
import javax.inject.Inject
import kotlin.math.min

/**
 * The lateinit fields below must be injected before getDiaryItemsForDay runs, because reading an
 * unset lateinit property throws UninitializedPropertyAccessException.
 */
class CalendarDayPageInteractor @Inject constructor() : DiaryItemMapper() {
    @Inject
    lateinit var diaryActivityItemRepository: DiaryActivityItemRepository

    @Inject
    lateinit var diaryEventItemInteractor: DiaryEventItemInteractor

    @Inject
    lateinit var clubFeatures: ClubFeatures

    @Inject
    lateinit var habitRepository: HabitRepository

    suspend fun getDiaryItemsForDay(timestamp: Timestamp): List<ListItem> {
        // withContext suspends the caller until the block finishes and returns the block's last
        // expression, diaryDayItems, as the result.
        return withContext(Dispatchers.Default) {
            val startTimestamp = timestamp.startOfDay()
            val endTimestamp = timestamp.endOfDay()

            val eventsForMeal =
                getDiaryDayEvents(startTimestamp, endTimestamp)
            val activitiesGroupedByDay =
                getDiaryDayInfo(startTimestamp, endTimestamp)
            // Step data is only looked up when habits are enabled. Otherwise null is
            // passed on to the mapper.
            val steps: Habit? =
                if (clubFeatures.isHabitsEnabled()) {
                    // The original timestamp is passed here rather than startTimestamp, so the
                    // week lookup is based on the requested instant.
                    habitRepository.findByTypeInWeek(
                        timestamp,
                        HabitType.STEPS
                    )
                } else null

            // Collect all days that have items in sorted order, so the first days can be picked
            val timestamps = TreeSet<Long>()
            // Adding both key sets to one TreeSet merges them: a day that has both events and
            // activities appears once, and keys iterate in ascending order.
            timestamps.addAll(eventsForMeal.keys)
            timestamps.addAll(activitiesGroupedByDay.keys)
            // When the club hides activities, plan instances are skipped and an empty map is used.
            // getDiaryDayInfo applies the same check and returns no activities in that case.
            val plansInstancesDays = if (clubFeatures.hidesActivityDetails()) {
                emptyMap()
            } else {
                diaryActivityItemRepository.getDaysOfPlanInstances()
            }

            // The limit of 1 means only the smallest day key is mapped. With keys {1000, 2000},
            // only the items for 1000 come back. An empty key set yields an empty list.
            val diaryDayItems = mapToDiaryDayItems(
                timestamps,
                activitiesGroupedByDay,
                eventsForMeal,
                plansInstancesDays,
                steps,
                1
            )
            diaryDayItems
        }
    }

    private suspend fun getDiaryDayEvents(
        startTimestamp: Timestamp,
        endTimestamp: Timestamp
    ): MutableMap<Long, MutableList<DiaryEventItem>> {
        // The map is filled in the order of the interactor's result, so each day's list keeps that
        // order.
        val eventsGrouped = mutableMapOf<Long, MutableList<DiaryEventItem>>()
        val diaryDayEvents =
            diaryEventItemInteractor.getDiaryDayEventItemsForTimeframe(
                startTimestamp,
                endTimestamp
            )
        for (event in diaryDayEvents) {
            // Events are keyed by the millis of their start time after startOfDay(). Events that share
            // that key end up in the same list.
            val startDateMillis = event.startTime.startOfDay().millis
            // getOrPut creates the list on the first event for a day key and reuses it for later
            // events with the same key.
            eventsGrouped.getOrPut(startDateMillis) { mutableListOf() }.add(event)
        }
        return eventsGrouped
    }

    private suspend fun getDiaryDayInfo(
        startTimestamp: Timestamp,
        endTimestamp: Timestamp
    ): MutableMap<Long, MutableList<DiaryDayActivityGroup>> {
        val activitiesGroupedByDay = mutableMapOf<Long, MutableList<DiaryDayActivityGroup>>()
        // When details are hidden, this returns an empty map, so only event keys reach the TreeSet
        // in the caller.
        if (!clubFeatures.hidesActivityDetails()) {
            val diaryDayActivities =
                diaryActivityItemRepository.getDiaryDayInfoList(
                    startTimestamp,
                    endTimestamp
                )
            for (activity in diaryDayActivities) {
                // Activities are keyed the same way as events, by the millis of their timestamp
                // after startOfDay(), so matching days share one key in both maps.
                val startDateMillis = activity.timestamp.startOfDay().millis
                activitiesGroupedByDay.getOrPut(startDateMillis) { mutableListOf() }.add(activity)
            }
        }
        return activitiesGroupedByDay
    }

    private suspend fun mapToDiaryDayItems(
        timestamps: TreeSet<Long>,
        activitiesGroupedByDay: MutableMap<Long, MutableList<DiaryDayActivityGroup>>,
        diaryItemsGrouped: MutableMap<Long, MutableList<DiaryEventItem>>,
        plansInstancesDays: Map<Long, Set<Long>>,
        steps: Habit?,
        maxNumberOfActivities: Int,
    ): List<ListItem> {
        // take already stops at the set size, so the min only matters for clarity. For example,
        // with 3 keys and a limit of 1, take returns 1 key. fold appends each day's items to one
        // list, in ascending key order.
        return timestamps.take(min(timestamps.size, maxNumberOfActivities)).fold(mutableListOf<ListItem>()) { acc, timestamp ->
            acc.addAll(mapToDiaryDayItems(
                timestamp,
                diaryItemsGrouped,
                activitiesGroupedByDay,
                plansInstancesDays,
                steps,
                false,
                true,
            ))
            acc
        }
    }
}
