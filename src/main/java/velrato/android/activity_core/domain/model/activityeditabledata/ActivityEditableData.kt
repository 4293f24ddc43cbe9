package velrato.android.activity_core.domain.model.activityeditabledata

import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.activity_core.domain.model.activity.set.SetType
import velrato.android.activity_core.domain.model.activity.set.StrengthSet
import velrato.android.activity_core.domain.model.activitydefinition.ActivityDefinition
import velrato.android.activity_core.domain.model.activitydefinition.Type
import velrato.android.common.data.unit.Distance
import velrato.android.common.data.unit.Energy
import velrato.android.common.data.unit.EnergyUnit
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.data.unit.Velocity
import velrato.android.common.domain.conversion.Duration
import velrato.android.common.domain.model.difficulty.Difficulty
import java.io.Serializable

/**
 * The values of one activity that the editing screens change, with what they need of its
 * definition; they start from the activity and are written back to it on save.
 */
class ActivityEditableData(
    val activity: Activity,
    val definitionInfo: DefinitionInfo,
    val flowConfig: ActivityFlowConfig = ActivityFlowConfig.Builder().build()
) : Serializable {

    var duration: Duration = activity.duration
    var distance: Distance = activity.distance
    var speed: Velocity = activity.velocity
    var energy: Energy? = Energy(activity.calories.toFloat(), EnergyUnit.KCAL)
    var amount: Int? = activity.amount
    var setType: SetType = activity.setType
    var sets: MutableList<StrengthSet> = activity.strengthSets.toMutableList()
    var restSeconds: Int? = activity.restAfterExercise
    var note: String? = activity.coachNote
    var personalNote: String? = activity.personalNote
    var isDone: Boolean = activity.done

    /** The activities one edit is applied to; no ids means this activity alone. */
    var massAssign = MassAssign(emptyList())

    /** The same data with other sets; every edited value is carried over. */
    fun copy(sets: List<StrengthSet> = this.sets): ActivityEditableData =
        ActivityEditableData(activity, definitionInfo, flowConfig).also {
            it.duration = duration
            it.distance = distance
            it.speed = speed
            it.energy = energy
            it.amount = amount
            it.setType = setType
            it.sets = sets.toMutableList()
            it.restSeconds = restSeconds
            it.note = note
            it.personalNote = personalNote
            it.isDone = isDone
            it.massAssign = massAssign
        }

    class MassAssign(val activityIds: List<Long>) : Serializable

    /** What the editor opens with: the activity's day, and whether a coach's or a personal note is there. */
    val flags: Flags
        get() = Flags(activity.timestamp, !note.isNullOrEmpty(), !personalNote.isNullOrEmpty())

    fun hasTimestamp(): Boolean = activity.timestamp != null

    class Flags(val timestamp: Timestamp?, val hasNote: Boolean, val hasPersonalNote: Boolean)

    /** The strength rows show a weight beside the count. */
    val showWeights: Boolean
        get() = definitionInfo.usesWeights

    /** The rest after the activity, as the cardio tiles read it: its seconds, null when none is set. */
    val restTime: RestTime
        get() = RestTime(restSeconds)

    /** The unit the rest is counted in, which the rest tile names. */
    val restUnit: String
        get() = "sec"

    /** The cardio tiles show distance and speed beside the duration when the definition counts a distance. */
    val metrics: Metrics
        get() = Metrics(definitionInfo.hasDistance)

    /** The speed, under the name the cardio tiles use. */
    val velocity: Velocity
        get() = speed

    class RestTime(val value: Int?)

    class Metrics(val showMetrics: Boolean)

    /** Counted in seconds: a cardio activity, or strength sets of seconds. */
    val isTimeBased: Boolean
        get() = definitionInfo.isCardio || setType == SetType.SECONDS

    class DefinitionInfo(val id: Long, val type: Type, val met: Float, val hasDistance: Boolean, val usesWeights: Boolean,
                         val difficulty: Difficulty, val name: String = "", val imageUrl: String? = null) : Serializable {
        val isCardio: Boolean
            get() = type == Type.CARDIO
        val isStrength: Boolean
            get() = type == Type.STRENGTH
        /** The strength rows show the count beside a weight, not across the row. */
        val showAmountLabel: Boolean
            get() = usesWeights

        companion object {
            fun fromDefinition(definition: ActivityDefinition) =
                DefinitionInfo(definition.id, definition.type, definition.met, definition.hasDistance, definition.hasWeight, definition.difficulty,
                    definition.name, definition.thumbnail)
        }
    }

    companion object {
        fun create(config: ActivityFlowConfig, activity: Activity, definitionInfo: DefinitionInfo) =
            ActivityEditableData(activity, definitionInfo, config)
    }
}
