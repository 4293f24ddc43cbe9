/*
 * Holds the heart rate samples recorded for one activity, along with the activity's local and
 * remote ids and a dirty flag. The mapper in this package writes it to database rows, storing the
 * samples as one JSON string.
 */
package velrato.android.activity_core.domain.model.activityheartratesession

import velrato.android.features.heartrate.domain.model.HeartRate

class ActivityHeartRateSession(
    val localId: Long?,
    val activityLocalId: Long?,
    val activityRemoteId: Long?,
    var heartRateValues: List<HeartRate>,
    var dirty: Boolean
) {
    override fun toString() = "activity remote id : $activityRemoteId activity local id : $activityLocalId amount of heart rate values : ${heartRateValues.size} dirty : $dirty"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ActivityHeartRateSession) return false

        if (localId != other.localId) return false
        if (activityLocalId != other.activityLocalId) return false
        if (activityRemoteId != other.activityRemoteId) return false
        if (heartRateValues != other.heartRateValues) return false
        if (dirty != other.dirty) return false

        return true
    }

    /**
     * Combines the same five fields that equals compares, with each null id counting as 0, so
     * equal sessions hash alike. Reassigning heartRateValues or dirty changes the hash.
     */
    override fun hashCode(): Int {
        var result = localId?.hashCode() ?: 0
        result = 31 * result + (activityLocalId?.hashCode() ?: 0)
        result = 31 * result + (activityRemoteId?.hashCode() ?: 0)
        result = 31 * result + heartRateValues.hashCode()
        result = 31 * result + (if (dirty) 1 else 0)
        return result
    }
}
