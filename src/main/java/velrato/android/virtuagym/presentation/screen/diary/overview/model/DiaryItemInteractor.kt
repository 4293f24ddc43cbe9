/*
 * Builds the flat list of diary rows for a date range. getDiaryItemsForDays fetches events,
 * activity groups, plan-instance days and a steps habit, groups events and activities by
 * start-of-day millis, and collects the sorted set of days to show. mapToDiaryItemsWithDateItems
 * walks those days in ascending order, adds month dividers where the month changes, and passes
 * each day to the inherited mapToDiaryDayItems. The workout lookups run the same pipeline and keep
 * only DiaryWorkoutItem entries.
 */
package velrato.android.virtuagym.presentation.screen.diary.overview.model

import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.features.habits.domain.db.habit.HabitRepository
import velrato.android.features.habits.domain.model.habit.Habit
import velrato.android.features.habits.domain.model.habit.HabitType
import javax.inject.Inject

/**
 * The dependencies are injected into fields, so they must be set before any method runs; reading
 * an unset lateinit property throws.
 */
class DiaryItemInteractor @Inject constructor() : DiaryItemMapper() {

    @Inject
    lateinit var diaryActivityItemRepository: DiaryActivityItemRepository

    @Inject
    lateinit var diaryEventItemInteractor: DiaryEventItemInteractor

    @Inject
    lateinit var habitRepository: HabitRepository

    @Inject
    lateinit var clubFeatures: ClubFeatures

    suspend fun getDiaryItemsForDays(
        startTimestamp: Timestamp,
        endTimestamp: Timestamp,
        selectedTimestamp: Timestamp?,
        addDateItems: Boolean
    ): MutableList<ListItem> {

        // Events are queried from the start of the first day to the end of the last day. The
        // activity query below uses the timestamps exactly as passed.
        val events = diaryEventItemInteractor.getDiaryDayEventItemsForTimeframe(startTimestamp.startOfDay(), endTimestamp.endOfDay())

        var activities: List<DiaryDayActivityGroup> = ArrayList()
        var planInstances: Map<Long, Set<Long>> = emptyMap()
        // When the club hides activity details, activities and plan-instance days stay empty, so
        // only event days and today can produce rows.
        if (!clubFeatures.hidesActivityDetails()) {
            activities = diaryActivityItemRepository.getDiaryDayInfoList(startTimestamp, endTimestamp)
            planInstances = diaryActivityItemRepository.getDaysOfPlanInstances()
        }

        var stepsHabit: Habit? = null
        if (clubFeatures.isHabitsEnabled()) {
            // The habit is looked up only for the week containing endTimestamp, so a range
            // covering several weeks still gets a single habit.
            stepsHabit = habitRepository.findByTypeInWeek(endTimestamp, HabitType.STEPS)
        }

        //Split day items by date
        val eventsSeparatedByDay = events.groupBy { it.startTime.startOfDay().millis }
        val activitiesSeparatedByDay = activities.groupBy { it.timestamp.startOfDay().millis }

        val allTimestamps = sortedSetOf<Long>()
        val today = Timestamp.now()
        // Today is added only when it falls strictly inside the widened range, so it appears even
        // with no data. The sorted set merges it with matching keys from both maps.
        if (startTimestamp.startOfDay().millis < today.millis && endTimestamp.endOfDay().millis > today.millis) {
            allTimestamps.add(Timestamp.now().startOfDay().millis)
        }
        allTimestamps.addAll(eventsSeparatedByDay.keys)
        allTimestamps.addAll(activitiesSeparatedByDay.keys)

        return mapToDiaryItemsWithDateItems(allTimestamps, activitiesSeparatedByDay, eventsSeparatedByDay, planInstances, stepsHabit, selectedTimestamp, addDateItems)
    }

    /** The first workout of the day between the two times, or null. */
    suspend fun getWorkoutItem(day: Timestamp, startTime: Long, endTime: Long): DiaryWorkoutItem? =
        getDiaryItemsForDays(Timestamp.fromMillis(startTime), Timestamp.fromMillis(endTime), day, false).filterIsInstance<DiaryWorkoutItem>().firstOrNull()

    suspend fun getDiaryWorkoutItemForPlanInstanceId(timestamp: Timestamp, planInstanceLocalId: Long, planInstanceRemoteId: Long): DiaryWorkoutItem? {
        val allDayItems = getDiaryItemsForDays(timestamp.startOfDay(), timestamp.endOfDay(), null, false)

        // first throws if no workout matches. A zero ID counts as unset, so two items that both
        // have zero IDs never match on that field.
        return allDayItems.filterIsInstance<DiaryWorkoutItem>().first {
            (it.planInstanceLocalId != 0L && it.planInstanceLocalId == planInstanceLocalId) ||
                (it.planInstanceRemoteId != 0L && it.planInstanceRemoteId == planInstanceRemoteId)
        }
    }

    fun createMonthDividerItem(timestamp: Timestamp): DiaryMonthDividerItem {
        return DiaryMonthDividerItem(timestamp)
    }

    /**
     * Returns exactly two items, a header followed by an empty placeholder for the same day.
     */
    fun createDayItems(timestamp: Timestamp): List<DiaryDayItem> {
        val items = ArrayList<DiaryDayItem>()
        items.add(DiaryHeaderItem(timestamp))
        items.add(DiaryEmptyItem(timestamp))
        return items
    }

    suspend fun mapToDiaryItemsWithDateItems(
        allTimestamps: MutableSet<Long>,
        activitiesSeparatedByDay: Map<Long, List<DiaryDayActivityGroup>>,
        eventsSeparatedByDay: Map<Long, List<DiaryEventItem>>,
        planInstances: Map<Long, Set<Long>>,
        stepsHabit: Habit?,
        selectedTimestamp: Timestamp?,
        addDateItems: Boolean
    ): MutableList<ListItem> {
        val items = ArrayList<ListItem>()

        // An empty day set gives an empty list with no dividers, even when selectedTimestamp is
        // set.
        if (allTimestamps.isEmpty()) {
            return items
        }

        var previousTimestamp = Timestamp.fromMillis(allTimestamps.first())
        // A leading divider is added only when date items are requested and the earliest day is
        // outside the selected month. The loop cannot add one for its first day, because
        // previousTimestamp starts equal to that day.
        if (selectedTimestamp != null && previousTimestamp.startOfMonth() != selectedTimestamp.startOfMonth() && addDateItems) {
            items.add(createMonthDividerItem(previousTimestamp))
        }
        allTimestamps.forEach { timestamp ->
            val dayTimestamp = Timestamp.fromMillis(timestamp)

            // For example, with days on 30 January and 2 February, a divider for 2 February is
            // added before that day's rows.
            if (dayTimestamp.startOfMonth() != previousTimestamp.startOfMonth()) {
                items.add(createMonthDividerItem(dayTimestamp))
            }

            val dayItems = mapToDiaryDayItems(timestamp, eventsSeparatedByDay, activitiesSeparatedByDay, planInstances, stepsHabit)
            items.addAll(dayItems)

            if (dayTimestamp.isToday() && dayItems.size <= 1) {
                // Add an empty item when the day yields at most one item of its own.
                items.add(DiaryEmptyItem(dayTimestamp))
            }

            previousTimestamp = dayTimestamp
        }

        // After the loop, previousTimestamp holds the last day. Without date items, a trailing
        // divider for the selected month is added when the last day falls in another month.
        if (selectedTimestamp != null && previousTimestamp.startOfMonth() != selectedTimestamp.startOfMonth() && !addDateItems) {
            items.add(createMonthDividerItem(selectedTimestamp))
        }

        return items
    }
}
