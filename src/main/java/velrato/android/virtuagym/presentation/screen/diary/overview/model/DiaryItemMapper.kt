/*
 * Builds the ordered list of diary rows for one day from per-day lookup maps. The day's events are
 * copied in as they are. Each activity group becomes video workout rows, a plan workout row, or
 * single, external and step rows. The combined list is then sorted so that rows which are not
 * DoableDiaryItem come first and done rows sink within their kind. A last pass over the sorted
 * DiaryDayItem rows sets isFullGrid, so the sort must run before it.
 */
package velrato.android.virtuagym.presentation.screen.diary.overview.model

import velrato.android.activity_core.domain.model.activity.ExternalOrigin
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.features.habits.domain.model.habit.Habit
import velrato.android.features.vod.presentation.screen.overview.model.VideoWorkoutContentType
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.math.roundToInt

/**
 * The injected interactor is its only state, and the class is open so it can be subclassed.
 */
open class DiaryItemMapper {

    /**
     * Set by injection. Reading it before then throws, which can happen only when a group reports
     * video workouts.
     */
    @Inject
    lateinit var diaryVideoWorkoutItemInteractor: DiaryVideoWorkoutItemInteractor

    /**
     * Returns the rows for the day whose key equals timeStampMillis. A day absent from both maps
     * yields only the header, or an empty list when includeDiaryHeader is false.
     */
    suspend fun mapToDiaryDayItems(
        timeStampMillis: Long,
        timeStampToDiaryEventsMapping: Map<Long, List<DiaryEventItem>>,
        timeStampToDiaryActivitiesMapping: Map<Long, List<DiaryDayActivityGroup>>,
        timeStampToPlanInstanceIdToActivitySetIds: Map<Long, Set<Long>>,
        employeeSteps: Habit?,
        includeDiaryHeader: Boolean = true,
        isPresenterPerspectiveInDiary: Boolean = false
    ): List<ListItem> {

        val itemList = mutableListOf<ListItem>()

        if (includeDiaryHeader) {
            val header = DiaryHeaderItem(Timestamp.fromMillis(timeStampMillis))
            itemList.add(header)
        }

        // Both lookups use the exact millisecond key, so another timestamp within the same day
        // finds nothing.
        val events = timeStampToDiaryEventsMapping[timeStampMillis]
        val activities = timeStampToDiaryActivitiesMapping[timeStampMillis]

        if (events != null) {
            itemList.addAll(events)
        }
        activities?.forEach {

            // Video workout rows are fetched on the IO dispatcher, and this call suspends until
            // they return. The same group can also add the rows built below.
            if (it.hasVideoWorkouts()) {
                val videoWorkoutItems = withContext(
                    Dispatchers.IO,
                    DiaryVideoWorkoutItemInteractorGetDiaryVideoWorkoutItemsClosure2(
                        diaryVideoWorkoutItemInteractor,
                        it,
                        isPresenterPerspectiveInDiary
                    )
                )
                itemList.addAll(videoWorkoutItems)
            }

            if (it.hasPlanInstance()) {
                // The progress set is looked up by planInstanceLocalId. When it is absent, or no
                // id falls on the group's day, both progress values stay 0.
                val activityIds = timeStampToPlanInstanceIdToActivitySetIds[it.planInstanceLocalId]
                var dayProgress = 0
                var daysSize = 0
                if (activityIds != null) {
                    // Each id is read as a millisecond timestamp, and the first one in iteration
                    // order that falls on the group's day wins. For ids [d1, d2, d3] with d2
                    // matching, dayProgress becomes 2 and daysSize becomes 3.
                    val foundId = activityIds.find { activityId ->
                        Timestamp.fromMillis(activityId).isSameDay(it.timestamp)
                    }
                    if (foundId != null) {
                        dayProgress = activityIds.indexOf(foundId) + 1
                        daysSize = activityIds.size
                    }
                }

                // The day name is passed only when dayNames is non-empty and planDayId is a valid
                // index into it; otherwise null is passed.
                itemList.add(
                    DiaryWorkoutItem(
                        isPresenterPerspectiveInDiary,
                        it.timestamp,
                        it.amountOfActivitiesInPlan,
                        it.amountOfDoneActivities,
                        it.amountOfExternalActivities,
                        it.planInstanceLocalId,
                        it.planInstanceRemoteId,
                        it.planDayId,
                        it.planName,
                        it.planThumbId,
                        dayProgress,
                        daysSize,
                        if (it.dayNames.isNotEmpty()) it.dayNames.elementAtOrNull(it.planDayId) else null,
                        it.planDescription,
                        it.trainingSessionGuid,
                        it.trainingSessionIsCompleted,
                        it.trainingSessionHasHeartRate,
                        true,
                        false
                    )
                )

            } else {
                // A group without a plan instance can yield a single-activities row, an external
                // row and step rows all together.
                if (it.hasSingleActivities()) {
                    itemList.add(
                        DiarySingleActivitiesItem(
                            isPresenterPerspectiveInDiary,
                            it.timestamp,
                            it.amountOfSingleActivities,
                            it.amountOfDoneActivities,
                            it.amountOfExternalActivities,
                            it.singleActivitiesThumbs,
                            it.singleActivityName,
                            it.trainingSessionGuid,
                            it.trainingSessionIsCompleted,
                            it.trainingSessionHasHeartRate,
                            false,
                            true,
                            false
                        )
                    )
                }

                // An external row is added only for a positive count. Its stored origin value is
                // converted through ExternalOrigin.fromValue.
                if (it.amountOfExternalActivities > 0) {
                    itemList.add(
                        DiaryExternalActivitiesItem(
                            it.timestamp,
                            it.amountOfExternalActivities,
                            it.externalActivitiesThumbs,
                            it.externalActivityName,
                            ExternalOrigin.fromValue(it.externalActivityOrigin)
                        )
                    )
                }

                if (it.hasSteps()) {
                    // A missing or disabled habit gives a goal of 0. An enabled goal is rounded to
                    // the nearest whole number, so 7499.5 becomes 7500.
                    val isStepsGoalEnabled = employeeSteps?.enabled == true
                    val stepsGoal = if (isStepsGoalEnabled) employeeSteps!!.dailyGoal.roundToInt() else 0

                    val stepItems = mutableListOf<ListItem>()
                    // One row is added for each source whose count passes isPositive, giving up to
                    // four step rows in this fixed source order before sorting.
                    if (it.isPositive(it.calmeNixSteps)) {
                        stepItems.add(
                            DiaryStepsItem(
                                it.timestamp,
                                it.calmeNixSteps,
                                ExternalOrigin.NEO_HEALTH_GO,
                                stepsGoal
                            )
                        )
                    }
                    if (it.isPositive(it.zallaFenOneSteps)) {
                        stepItems.add(
                            DiaryStepsItem(
                                it.timestamp,
                                it.zallaFenOneSteps,
                                ExternalOrigin.NEO_HEALTH_ONE,
                                stepsGoal
                            )
                        )
                    }
                    if (it.isPositive(it.googleFitSteps)) {
                        stepItems.add(
                            DiaryStepsItem(
                                it.timestamp,
                                it.googleFitSteps,
                                ExternalOrigin.GOOGLE_FIT,
                                stepsGoal
                            )
                        )
                    }
                    if (it.isPositive(it.appleHealthSteps)) {
                        stepItems.add(
                            DiaryStepsItem(
                                it.timestamp,
                                it.appleHealthSteps,
                                ExternalOrigin.APPLE_HEALTH_KIT,
                                stepsGoal
                            )
                        )
                    }

                    itemList.addAll(stepItems)
                }
            }
        }

        // The first key is whether the row is a DoableDiaryItem, and false sorts before true. The
        // second key is a float built from viewType: done rows add 10, rows with a training
        // session guid subtract 0.5, and VOD video rows add 0.5. For example, a done workout of
        // viewType 5 with a guid scores 14.5, ahead of an undone VOD video of viewType 15 at 15.5.
        // Ties keep their insertion order because sortWith is stable.
        itemList.sortWith(
            compareBy(
                { item -> item is DoableDiaryItem },
                { item ->
                    var viewConstant = item.viewType.toFloat()

                    if (item is DoableDiaryItem && item.isDone()) {
                        viewConstant += 10.0f
                    }

                    if (item is DiarySingleActivitiesItem && item.trainingSessionGuid != null || (item is DiaryWorkoutItem && item.trainingSessionGuid != null)) {
                        viewConstant -= 0.5f
                    } else if (item is DiaryVideoWorkoutItem && item.contentType == VideoWorkoutContentType.VOD_VIDEO) {
                        viewConstant += 0.5f
                    }

                    viewConstant
                }
            )
        )

        // Only DiaryDayItem rows take part, so other rows neither get a value nor affect the flag.
        val diaryItems = itemList.filterIsInstance<DiaryDayItem>()
        var containsBodyCompositionMeasurement = false
        for (item in diaryItems) {

            // view type 3: body composition measurement
            if (item.viewType == 3) {
                // The flag affects only the next DiaryDayItem after such a row, and the
                // measurement row's own isFullGrid is left unchanged.
                containsBodyCompositionMeasurement = true
                continue
            }

            // Without a header, every row is set to not full grid. With a header and view types
            // [1, 3, 4, 5], rows 1 and 5 become full grid and row 4 does not.
            if (containsBodyCompositionMeasurement || !includeDiaryHeader) {
                item.isFullGrid = false
                containsBodyCompositionMeasurement = false
            } else {
                item.isFullGrid = true
            }
        }

        // The same mutable list is returned, and the isFullGrid changes have been applied in place
        // to the row objects.
        return itemList
    }
}
