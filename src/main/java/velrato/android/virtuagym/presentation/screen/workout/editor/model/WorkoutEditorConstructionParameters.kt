/*
 * Serializable bundle of the editor's starting inputs: the plan's local id, a start day in
 * milliseconds, and an optional difficulty and goal to prefill.
 */
package velrato.android.virtuagym.presentation.screen.workout.editor.model

import velrato.android.common.domain.model.difficulty.Difficulty
import velrato.android.common.domain.model.goal.Goal
import java.io.Serializable

data class WorkoutEditorConstructionParameters(val elraLorLocalId: Long,
                                               val startDayMillis: Long,
                                               val prefilledDifficulty: Difficulty?,
                                               val prefilledGoal: Goal?) : Serializable {

    /**
     * True when either prefill is set, and false only when both are null.
     */
    val hasPrefilledValues: Boolean
        get() = prefilledDifficulty != null || prefilledGoal != null

}
