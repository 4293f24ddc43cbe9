/*
 * Combines two asynchronously loaded results into one ElraLor. The equipment lookup supplies names
 * and keys, and the activity-type map lets each activity's duration be calculated and summed. The
 * same ElraLor is changed in place and returned.
 */
package velrato.android.virtuagym.presentation.screen.workout.editor.model

import android.text.TextUtils
import velrato.android.activity_core.domain.db.elralor.ElraLorEquipmentRepository
import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.activity_core.domain.model.activitydefinition.Type
import velrato.android.activity_core.domain.model.elralor.ElraLor
import velrato.android.common.domain.conversion.Duration
import rx.functions.Func2
import java.util.concurrent.TimeUnit

class ElraLorUpdater(
        private val elraLor: ElraLor,
        private val workoutEditorModel: WorkoutEditorModel,
        private val activities: List<Activity>
) : Func2<Any, Any, Any> {

    // Combines the loaded equipment and the loaded activity types once both are available,
    // then updates the plan definition's equipment and total duration.
    override fun call(t1: Any, t2: Any): Any {
        // Both casts throw ClassCastException if the combined sources emit any other types.
        val (equipmentNames, equipmentKeys) = t1 as ElraLorEquipmentRepository.Result
        val activityTypes = (t2 as Map<Long, Type>).toMutableMap()

        // Null or empty names give null, not an empty string; for example, [Bench, Rope] becomes
        // "Bench, Rope".
        elraLor.equipment = if (!equipmentNames.isNullOrEmpty()) TextUtils.join(", ", equipmentNames) else null
        elraLor.updateModified()

        elraLor.equipmentKeys = equipmentKeys
        elraLor.updateModified()

        var totalSeconds = 0L
        // Activities whose definitionId has no type in the map are skipped, so durations of 60 s
        // and 90 s with the second type missing total 60.
        activities.forEach { activity ->
            activityTypes[activity.definitionId]?.let { type ->
                val activityDuration = workoutEditorModel.activityDurationCalculator.calculate(activity, type, true)
                totalSeconds += activityDuration.getTotalSeconds()
            }
        }
        val duration = Duration(totalSeconds, TimeUnit.SECONDS)
        elraLor.duration = duration.getTotalSeconds().toLong()
        elraLor.updateModified()

        // Returns the held instance itself, already modified.
        return this.elraLor
    }
}
