/*
 * Adds up one training's activities in a single pass, then turns the totals into an ordered list
 * of TrainingSummaryItem rows with localized labels. Muscle overview, duration and calories come
 * first and are marked primary. An activity count row follows only when there are several
 * activities. Distance, weight and set rows follow only when their total is above zero, and the
 * distance and weight rows carry a unit label taken from the user's settings. The order in which
 * rows are added is the order of the returned list.
 */
package velrato.android.ui.activity.presentation.screen.training.summary.model

import velrato.android.activity_core.domain.model.activity.ActivityDurationCalculator
import velrato.android.activity_core.domain.model.activityinfo.ActivityInfo
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.conversion.Duration
import velrato.android.common.domain.conversion.DurationFormatter
import velrato.android.common.extensions.capitalize
import velrato.android.common.extensions.formatDecimal
import velrato.android.common.presentation.resource.ResourceRetriever
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class TrainingSummaryOptionsInteractor @Inject constructor() {

    @Inject
    lateinit var resourceRetriever: ResourceRetriever

    @Inject
    lateinit var activityDurationCalculator: ActivityDurationCalculator

    @Inject
    lateinit var durationFormatter: DurationFormatter

    @Inject
    lateinit var userDetails: UserDetails

    /**
     * Build a list of different options to display in the summary,
     * including a muscle overview unless [hideMuscleOverview] is set.
     */
    fun buildSummaryItems(
        activityInfos: List<ActivityInfo>,
        hideMuscleOverview: Boolean
    ): List<TrainingSummaryItem> {

        var totalDuration: Long = 0
        var totalWeight = 0f
        var totalSets = 0
        var totalCalories: Long = 0
        var totalDistanceInMeters = 0f

        activityInfos.forEach {
            // The flag is the same for every activity; it is passed to the duration calculator.
            val isMultiActivity = activityInfos.size > 1
            // The !! throws if any entry has no activity, and it lets the later uses of
            // it.activity skip the null check.
            totalDuration += activityDurationCalculator.calculate(it.activity!!, it.definition.type, isMultiActivity).getTotalSeconds().toLong()

            totalCalories += it.activity.calories.toLong()

            // Only strength definitions add to weight and sets, so any other activity adds nothing
            // to either total.
            if (it.definition.isStrength) {
                // Each set's reps times weight is summed with its fraction kept, e.g. 3 reps
                // at 2.5 gives 7.5.
                val volume = it.activity.strengthSets.sumOf { set -> (set.reps * set.weight.value).toDouble() }
                // Weight is accumulated as a Float, so the Double volume is narrowed here.
                totalWeight += volume.toFloat()
                totalSets += it.activity.strengthSets.size
            }

            if (it.definition.hasDistance) {
                // Distance is summed as it is stored, with no conversion here, and is labelled
                // below with the user's distance unit.
                totalDistanceInMeters += it.activity.distance.value
            }
        }

        val items = mutableListOf<TrainingSummaryItem>()

        // Muscle overview
        if (!hideMuscleOverview) {
            val muscle = TrainingSummaryOption.MUSCLE_OVERVIEW
            items.add(
                TrainingSummaryItem(
                    muscle,
                    "",
                    resourceRetriever.getString(muscle.nameResId),
                    isPrimary = true
                )
            )
        }

        // The total in seconds is wrapped as a Duration and formatted with the minutes-and-seconds
        // format.
        val formattedDuration = durationFormatter.format(
            Duration(totalDuration, TimeUnit.SECONDS),
            DurationFormatter.DurationFormat.TECHNICAL_MINUTES_SECONDS
        )

        // Duration
        val duration = TrainingSummaryOption.DURATION
        items.add(TrainingSummaryItem(duration, formattedDuration, resourceRetriever.getString(duration.nameResId), isPrimary = true))

        // Calories
        val calories = TrainingSummaryOption.CALORIES_BURNED
        items.add(
            TrainingSummaryItem(calories, totalCalories.toString(), resourceRetriever.getString(calories.nameResId), isPrimary = true)
        )

        // A single activity gets no count row. The fixed quantity 2 selects the plural label form,
        // while the real count is passed as the format argument, so 3 activities are passed as
        // quantity 2 with argument 3.
        if (activityInfos.size > 1) {
            val activities = TrainingSummaryOption.ACTIVITIES
            items.add(
                TrainingSummaryItem(
                    activities,
                    activityInfos.size.toString(),
                    resourceRetriever.getQuantityString(activities.nameResId, 2, activityInfos.size),
                    isPrimary = true
                )
            )
        }

        // Distance
        if (totalDistanceInMeters > 0f) {
            val distance = TrainingSummaryOption.DISTANCE
            val distanceUnit = resourceRetriever.getString(userDetails.distanceUnit.nameResId)
            val formattedDistance = formatDecimal(totalDistanceInMeters)
            items.add(TrainingSummaryItem(distance, formattedDistance, resourceRetriever.getString(distance.nameResId), distanceUnit))
        }

        // Weight lifted
        if (totalWeight > 0f) {
            val weightLifted = TrainingSummaryOption.WEIGHT_LIFTED
            val weightUnit = resourceRetriever.getString(userDetails.preferredWeightUnit.nameResId)
            val formattedWeight = formatDecimal(totalWeight)
            items.add(
                TrainingSummaryItem(weightLifted, formattedWeight, resourceRetriever.getString(weightLifted.nameResId), weightUnit)
            )
        }

        // Sets
        if (totalSets > 0) {
            // The set row has no unit, and its plural label is capitalized.
            val sets = TrainingSummaryOption.SETS_DONE
            items.add(
                TrainingSummaryItem(
                    sets,
                    totalSets.toString(),
                    resourceRetriever.getQuantityString(sets.nameResId, 2, totalSets).capitalize()
                )
            )
        }

        // The list is built fresh on each call.
        return items
    }
}
