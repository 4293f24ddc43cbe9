/*
 * Builds a workout's header item. Each activity's duration in seconds feeds both the muscle group
 * items and the average duration per day.
 */
package velrato.android.ui.activity.presentation.screen.workout.detail.model

import velrato.android.activity_core.domain.model.activity.ActivityDurationCalculator
import velrato.android.activity_core.domain.model.elralor.ElraLor
import velrato.android.common.domain.conversion.Duration
import velrato.android.common.domain.conversion.DurationFormatter
import velrato.android.common.presentation.resource.ResourceRetriever
import velrato.android.ui.activity.presentation.widget.activityusedmusclegroups.view.MuscleGroupsView
import java.util.concurrent.TimeUnit
import javax.inject.Inject

// The header of a workout: its equipment, the muscles its activities train, and the average
// duration and calories of one of its days.
class WorkoutDetailHeaderItemMapper @Inject constructor() {

    @Inject
    lateinit var durationFormatter: DurationFormatter

    @Inject
    lateinit var resourceRetriever: ResourceRetriever

    fun map(elraLor: ElraLor, activityItems: List<WorkoutDetailActivityItem>, amountOfDays: Int): WorkoutDetailHeaderItem {
        val calculator = ActivityDurationCalculator()
        // The calculator is created per call and shared by all activities of this map.
        val seconds = activityItems.map { calculator.calculate(it.activityInstance, it.activityType, true).getTotalSeconds() }
        // Same order as activityItems, so index picks each activity's own seconds.
        val muscleGroupItems = activityItems.mapIndexed { index, item ->
            MuscleGroupsView.MuscleGroupItem(item.primaryMuscleGroupKeys, item.secondaryMuscleGroupKeys, seconds[index])
        }
        // Null and empty names are dropped, and repeats are kept once in first order: ["Bench",
        // "", "Bench", "Bar"] gives "Bench, Bar".
        val equipment = activityItems.mapNotNull { it.equipment }.filter { it.isNotEmpty() }.distinct().joinToString(", ")
        // Zero or negative day counts become 1, so the divisions below never divide by zero.
        val days = amountOfDays.coerceAtLeast(1)
        // Whole seconds per day, truncated: 1000 seconds over 3 days gives 333.
        val duration = Duration(seconds.sum().toLong() / days, TimeUnit.SECONDS)
        return WorkoutDetailHeaderItem(
            elraLor,
            equipment,
            muscleGroupItems,
            durationFormatter.format(duration, DurationFormatter.DurationFormat.NORMAL),
            activityItems.sumOf { it.calories } / days
        )
    }
}
