package velrato.android.activity_core.domain.model.activity

import velrato.android.activity_core.domain.db.activity.operation.UpdateActivitiesByLocalId
import velrato.android.activity_core.domain.model.activity.set.SetType
import velrato.android.activity_core.domain.model.activity.set.StrengthSet
import velrato.android.common.data.unit.Distance
import velrato.android.common.data.unit.DistanceUnit
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.data.unit.Velocity
import velrato.android.common.domain.conversion.Duration
import java.io.Serializable

/**
 * One activity instance (row of "actinst"). Plan template rows have no [timestamp]; rows of a
 * planned workout on a day carry the plan instance ids.
 */
class Activity(
    var remoteId: Long?,
    var localId: Long?,
    var definitionId: Long,
    var userId: Long?,
    var amount: Int?,
    var intensity: Int,
    var duration: Duration,
    var done: Boolean,
    var calories: Int,
    var velocity: Velocity,
    distance: Distance?,
    var planInstanceLocalId: Long?,
    var planInstanceRemoteId: Long?,
    var elraLorLocalId: Long?,
    var elraLorRemoteId: Long?,
    var elraLorDayId: Int?,
    var order: Int,
    var timestamp: Timestamp?,
    var modified: Timestamp,
    var strengthSets: List<StrengthSet>,
    var setType: SetType,
    var heartRateAverage: Int?,
    var remoteLink: String?,
    var externalActivityId: String?,
    var externalOrigin: ExternalOrigin?,
    var external: Boolean,
    var clientId: String?,
    var rounds: Int?,
    var originalActivityInstanceId: Long?,
    var isDirty: Boolean,
    var deleted: Boolean
) : Serializable {

    var distance: Distance = distance ?: Distance(0f, DistanceUnit.KM)
    val id: Long? get() = remoteId
    val ownerId: Long get() = userId ?: 0L
    var coachNote: String? = null
    var personalNote: String? = null
    var steps: Int? = null
    var restAfterExercise: Int? = null
    var eventId: String? = null
    var dayName: String? = null
    var linkedToNextInOrder: Boolean = false
    var dataSource: String? = null
    /** Kept out of the one-rep max suggestion; nothing sets it yet. */
    var excludedFromOneRm: Boolean = false

    /** Whether the activity is picked in a list being edited; not stored. */
    @Transient
    var isSelected: Boolean = false

    val hasExternalHeartRate: Boolean
        get() = heartRateAverage != null

    /** When the activity ends: its [timestamp] plus its duration. */
    val endTime: Timestamp?
        get() = timestamp?.plusSeconds(duration.getTotalSeconds().toLong())

    /** Speed follows from distance over duration; a zero duration leaves the speed as it is. */
    fun updateStats() {
        val seconds = duration.getTotalSeconds()
        if (seconds > 0 && distance.value > 0f) {
            velocity = Velocity(distance.value * 3600f / seconds, velocity.unit)
        }
        markDirty()
    }

    /**
     * True only for heart_rate activities with external heart rate that come from one of the two
     * NEO_HEALTH origins.
     */
    fun isHeartRateExternal(): Boolean {
        if (hasExternalHeartRate) {
            val isHotnessSource = externalOrigin == ExternalOrigin.NEO_HEALTH_PULSE || externalOrigin == ExternalOrigin.NEO_HEALTH_GO
            return isHotnessSource && "heart_rate" == dataSource
        }
        return false
    }

    val isRepsBased: Boolean
        get() = setType == SetType.REPS

    fun updateSets(sets: List<StrengthSet>) {
        strengthSets = sets
        markDirty()
    }

    fun changeSetType(setType: SetType) {
        this.setType = setType
        markDirty()
    }

    /** Distance follows from speed over duration. */
    fun recalculateDistance() {
        distance = Distance(velocity.value * duration.getTotalSeconds() / 3600f, distance.unit)
        markDirty()
    }

    fun updateDuration(duration: Duration) {
        this.duration = duration
        markDirty()
    }

    /** Planned: waiting on its day, not yet done. */
    fun markAsPlanned() {
        done = false
        markDirty()
    }

    fun markAsCompleted() {
        done = true
        markDirty()
    }

    fun markDirty() {
        modified = Timestamp.now()
        isDirty = true
    }

    /** Writes this activity's row (by local id); runs on the caller's thread. */
    fun save() {
        UpdateActivitiesByLocalId(this, ActivityMapper().toContentValues(this)).compute()
    }
}
