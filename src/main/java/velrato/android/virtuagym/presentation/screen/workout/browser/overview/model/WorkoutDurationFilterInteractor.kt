/*
 * Builds the duration options for the filter bottom sheet on the IO dispatcher, using resource
 * strings and workout counts from WorkoutFilterRetrieveInteractor. The four fixed options are
 * always built first; a multi-day item is appended only when some multi-day plans exist, and the
 * whole list is cleared when those plans make up all counted workouts.
 */
package velrato.android.virtuagym.presentation.screen.workout.browser.overview.model

import velrato.android.activity_core.domain.db.elralor.WorkoutQueryBuilder
import velrato.android.common.data.Language
import velrato.android.common.presentation.resource.ResourceRetriever
import velrato.android.common.presentation.widget.filterbottomsheet.BottomSheetDurationFilterOptionItem
import velrato.android.virtuagym.presentation.screen.workout.filter.model.WorkoutFilterRetrieveInteractor
import velrato.android.virtuagym.pro.lasalle45.R

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WorkoutDurationFilterInteractor @Inject constructor() {

    @Inject
    lateinit var resourceRetriever: ResourceRetriever

    @Inject
    lateinit var filterInteractor: WorkoutFilterRetrieveInteractor

    suspend fun getDurationFilterOptions(): List<BottomSheetDurationFilterOptionItem> = withContext(Dispatchers.IO) {
        // Quantity 2 selects the plural form used after the numbers in the range labels,
        // lowercased with the default locale.
        val minutesString = resourceRetriever.getQuantityString(R.plurals.duration_minutes_only_text, 2)
            .lowercase(Language.getDefaultLocale())

        // Ids 0 to 3 are the fixed options; the any-duration item is the only one with a null
        // option and an extra true argument.
        var options: MutableList<BottomSheetDurationFilterOptionItem> = mutableListOf(
            BottomSheetDurationFilterOptionItem(
                0L,
                resourceRetriever.getString(R.string.any_duration),
                null,
                true
            ),
            BottomSheetDurationFilterOptionItem(
                1L,
                "< 20 $minutesString",
                WorkoutQueryBuilder.WorkoutDurationOption(
                    true,
                    BottomSheetDurationFilterOptionItem.DurationOption.MinutesRange(null, 16)
                )
            ),
            BottomSheetDurationFilterOptionItem(
                2L,
                "20 - 40 $minutesString",
                WorkoutQueryBuilder.WorkoutDurationOption(
                    true,
                    BottomSheetDurationFilterOptionItem.DurationOption.MinutesRange(16, 40)
                )
            ),
            BottomSheetDurationFilterOptionItem(
                3L,
                "> 40 $minutesString",
                WorkoutQueryBuilder.WorkoutDurationOption(
                    true,
                    BottomSheetDurationFilterOptionItem.DurationOption.MinutesRange(40, null)
                )
            )
        )

        // The same option object is used both to count multi-day workouts and as the multi-day
        // item's option.
        val multiDayOption = WorkoutQueryBuilder.WorkoutDurationOption(false, null)
        val multiDayItem = BottomSheetDurationFilterOptionItem(
            4L,
            resourceRetriever.getString(R.string.multi_day_workout_plan),
            multiDayOption
        )

        val inPlansCount = filterInteractor.countWorkoutItemsByDuration(multiDayOption)
        if (inPlansCount <= 0) {
            // Returns from the withContext block only, giving the four fixed options without the
            // multi-day item when the count is zero or negative.
            return@withContext options
        }
        options.add(multiDayItem)

        // Counting with a null option is compared against the multi-day count: 3 of 8 keeps all
        // five items, 5 of 5 returns an empty list.
        val inAllWorkoutsCount = filterInteractor.countWorkoutItemsByDuration(null)
        // No duration options when every workout is a multi-day plan.
        if (inPlansCount == inAllWorkoutsCount) {
            options = ArrayList()
        }
        options
    }
}
