/*
 * Builds per-day calendar data for a time range by fetching events and diary activity groups
 * separately, keying each by the millis of its start of day, and merging the two into one
 * indicator state per day. The injected lateinit fields must be set before any method runs.
 */
package velrato.android.virtuagym.presentation.widget.calendar.model

import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryActivityItemRepository
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryDayActivityGroup
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryEventItem
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryEventItemInteractor
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryItemMapper
import velrato.android.virtuagym.presentation.widget.weekpager.WeekPagerDayView.WeekDayIndicatorState
import javax.inject.Inject

class CalendarWidgetInteractor @Inject constructor() : DiaryItemMapper() {
    @Inject
    lateinit var eventItemInteractor: DiaryEventItemInteractor

    @Inject
    lateinit var activityItemRepository: DiaryActivityItemRepository

    @Inject
    lateinit var clubFeatures: ClubFeatures

    suspend fun getDiaryDayEvents(
        start: Timestamp,
        end: Timestamp
    ): Map<Long, List<DiaryEventItem>> {
        val resultList = eventItemInteractor.getDiaryDayEventItemsForTimeframe(
            start,
            end
        )
        // Items that fall on the same day share one list, in the order the interactor returned
        // them.
        return resultList.groupBy {
            it.startTime.startOfDay().millis
        }
    }

    suspend fun getDiaryDayInfo(
        start: Timestamp,
        end: Timestamp
    ): Map<Long, List<DiaryDayActivityGroup>> {
        // Returns an empty map when diary activities are disabled, so indicator states then depend
        // on events alone.
        if (clubFeatures.isDiaryActivitiesDisabled()) return mapOf()
        val resultList = activityItemRepository.getDiaryDayInfoList(start, end)
        return resultList.groupBy { it.timestamp.startOfDay().millis }
    }

    suspend fun getWeekDayIndicatorStates(
        start: Timestamp,
        end: Timestamp
    ): Map<Long, WeekDayIndicatorState> {
        val events = getDiaryDayEvents(start, end)
        val diaryInfos = getDiaryDayInfo(start, end)

        // Covers days present in either map, so a day with only events or only activities still
        // gets a state.
        val unionOfKeys = (events.keys + diaryInfos.keys)

        /*
         * Same initial map capacity as Kotlin's mapCapacity =>
         * return count < 3 ? (count + 1) : (int)((float)count / 0.75f + 1.0f);
         */
        val unionOfKeysSize = unionOfKeys.size

        val capacity = if (unionOfKeysSize < 3) (unionOfKeysSize + 1) else (unionOfKeysSize / 0.75f + 1).toInt()

        // Insertion-ordered, so results follow the key union's order, and capacity never drops
        // below 16: for example, 5 keys give 5 / 0.75 + 1 = 7, which is raised to 16.
        val result = LinkedHashMap<Long, WeekDayIndicatorState>(capacity.coerceAtLeast(16))

        unionOfKeys.forEach {
            val eventList = events[it] ?: listOf()
            val infoList = diaryInfos[it] ?: listOf()


            // A day is INVISIBLE when it has no events and its activity groups, if any, hold only
            // steps, with no single activities, plans or video workouts.
            val newState = if (eventList.isEmpty() && infoList.isEmpty() ||
                eventList.isEmpty() && infoList.all { i -> i.hasSteps() && !i.hasSingleActivities() && !i.hasPlanInstance() && !i.hasVideoWorkouts() }) {
                WeekDayIndicatorState.INVISIBLE
            } else {
                // CLOSED needs every event done and every activity group complete. For example, a
                // plan with 3 of 3 activities done counts as complete, while a group with none of
                // plan, activities, videos or steps keeps the day OPEN.
                val isClosed = eventList.all { i -> i.isDone() } &&
                        infoList.all { i ->
                            if (i.hasPlanInstance()) {
                                i.amountOfDoneActivities >= i.amountOfActivitiesInPlan
                            } else if (i.hasSingleActivities() || i.hasVideoWorkouts()) {
                                // Both kinds must be fully done: 2 of 2 single activities but 0 of
                                // 1 video workouts keeps the day OPEN.
                                i.amountOfSingleActivities == i.amountOfDoneActivities && i.amountOfVideoWorkouts == i.amountOfDoneVideoWorkouts
                            } else if (i.hasSteps()) {
                                true
                            } else {
                                false
                            }
                        }

                if (isClosed) WeekDayIndicatorState.CLOSED else WeekDayIndicatorState.OPEN
            }
            result[it] = newState
        }

        return result
    }

}
