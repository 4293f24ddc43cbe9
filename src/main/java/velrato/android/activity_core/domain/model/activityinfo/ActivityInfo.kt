package velrato.android.activity_core.domain.model.activityinfo

import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.activity_core.domain.model.activity.ExternalOrigin
import velrato.android.activity_core.domain.model.activity.set.SetType

import java.io.Serializable

class ActivityInfo(
    val activity: Activity?,
    val definition: velrato.android.activity_core.domain.model.activitydefinition.ActivityDefinition
) : Serializable {

    /**
     * Value in whatever unit callers read it in; nothing here converts it.
     */
    var defaultDuration: Int = 4000

    /**
     * Requires a non-null activity and index; a recorded set duration wins, then the definition's
     * duration at that index, else 30.
     */
    fun getSetDuration(setIndex: Int?): Int {
        val sets = activity!!.strengthSets
        val index = setIndex!!
        return when {
            index in 0 until sets.size -> activity.strengthSets[index].duration
            definition.hasSetDuration(index) -> definition.setDuration(index)
            else -> 30
        }
    }

    /**
     * True only for heart_rate activities with external heart rate that come from one of the two
     * NEO_HEALTH origins.
     */
    fun isHeartRateExternal(): Boolean = activity!!.isHeartRateExternal()

    /**
     * Null-safe, unlike the other helpers: a missing activity just gives false.
     */
    fun isRepsBased(): Boolean =
        definition.isSetBased() && activity != null && activity.setType == SetType.REPS && definition.hasReps()

    /**
     * Compares by the local id of the activities; any failure (wrong type, missing activity) counts as not equal.
     */
    override fun equals(other: Any?) = try {
        // A cast failure or a missing activity on either side is caught and reported as not equal.
        other as ActivityInfo
        other.activity!!.localId == activity!!.localId
    } catch (e : Exception) {
        false
    }

    /**
     * Hash of the activity's local id, so infos that are equal here land in the same hash bucket.
     */
    override fun hashCode(): Int = activity?.localId.hashCode()
}
