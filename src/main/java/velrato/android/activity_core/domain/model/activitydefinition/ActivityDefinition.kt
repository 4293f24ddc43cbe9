package velrato.android.activity_core.domain.model.activitydefinition

import velrato.android.activity_core.domain.model.activity.set.SetType
import velrato.android.activity_core.domain.model.activityinstruction.ActivityInstruction
import velrato.android.common.domain.conversion.Duration
import velrato.android.common.domain.model.difficulty.Difficulty
import java.io.Serializable
import java.util.concurrent.TimeUnit

/**
 * An exercise definition (row of "activitydef"); [id] is the remote id (actdefid). The default
 * sets come from def_reps / def_seconds_in_sets with their rests in [setRests].
 */
class ActivityDefinition(
    val localId: Long?,
    val id: Long,
    val name: String,
    val description: String?,
    val type: Type,
    val met: Float,
    val difficulty: Difficulty,
    val hasWeight: Boolean,
    val hasDistance: Boolean,
    val defaultDurationSeconds: Int,
    val setType: SetType,
    val setReps: List<Int>?,
    val setDurations: List<Int?>?,
    val setRests: List<Int>?,
    val requiresPro: Boolean,
    val clubId: Long?,
    val thumbnail: String?,
    val equipment: String?,
    val deleted: Boolean
) : Serializable {

    var instructions: List<ActivityInstruction> = emptyList()

    var restAfterExercise: Int? = null
    var isYogaActivity = false
    var video: String? = null
    var equipmentKeys: String? = null
    var primaryMuscleGroupKeys: List<String>? = null
    var secondaryMuscleGroupKeys: List<String>? = null
    var youtubeId: String? = null
    var readonly: Int? = null
    var addable: Int? = null
    var isClass: Int? = null
    var contentType: Int? = null
    var category: String? = null
    var externalContentId: String? = null
    var search: String? = null

    /** The muscle groups' names as stored (musc_prim / musc_sec), for display. */
    var primaryMuscleGroups: String? = null
    var secondaryMuscleGroups: String? = null

    /** The file the definition's video is stored under once downloaded. */
    val videoFileName: String?
        get() = video

    val isYouTube: Boolean
        get() = !youtubeId.isNullOrEmpty()

    val youTubeUrl: String?
        get() = youtubeId?.let { "https://www.youtube.com/watch?v=$it" }

    val hasVideo: Boolean
        get() = !video.isNullOrEmpty() || isYouTube

    /** Timed: counted in seconds, a cardio activity or strength sets of seconds. */
    val isTimed: Boolean
        get() = isCardio || setType == SetType.SECONDS

    /** The definition's own rest after the exercise, when it has one. */
    val customRestEnabled: Boolean
        get() = (restAfterExercise ?: 0) > 0
    val customRestSeconds: Int
        get() = restAfterExercise ?: 0

    /** Yoga activities play without the counting and tick sounds. */
    fun isSilent(): Boolean = isYogaActivity

    val isCardio: Boolean
        get() = type == Type.CARDIO

    val isStrength: Boolean
        get() = type == Type.STRENGTH

    /** A one-rep max applies to strength exercises done with weights. */
    val oneRmEnabled: Boolean
        get() = isStrength && hasWeight

    val hasDefaultDuration: Boolean
        get() = defaultDurationSeconds > 0

    val defaultDuration: Duration
        get() = Duration(defaultDurationSeconds.toLong(), TimeUnit.SECONDS)

    val hasDefaultReps: Boolean
        get() = !setReps.isNullOrEmpty()

    val defaultReps: Int
        get() = setReps?.firstOrNull() ?: 0

    fun isSetBased(): Boolean = isStrength

    fun hasReps(): Boolean = setType == SetType.REPS

    fun hasSetDuration(index: Int): Boolean = setRests != null && index in setRests.indices

    fun setDuration(index: Int): Int = setRests!![index]
}
