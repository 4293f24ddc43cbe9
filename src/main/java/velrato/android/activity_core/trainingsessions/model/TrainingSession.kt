/*
 * Models one user's training session as a mutable object that extends SyncableObject. Completion
 * and deletion are stored as timestamps, not flags. finish, markDeleted and markCompletedIfOld
 * (when it returns true) all go through markUpdated, which refreshes timestampUpdated and sets
 * dirty. Equality and hashing cover every constructor field.
 */
package velrato.android.activity_core.trainingsessions.model

import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.sync.movetolibrary.SyncableObject
import java.util.Date

class TrainingSession(
    val guid: String,
    var userId: Int,
    var performDate: Date,
    var heartRateSession: String?,
    var timestampHrStarted: Timestamp?,
    val timestampCreated: Timestamp,
    var timestampUpdated: Timestamp,
    var timestampDeleted: Timestamp?,
    var timestampCompleted: Timestamp?,
    var dirty: Boolean,
    var trainingSessionActivities: List<TrainingSessionActivity>?,
    var activityInstances: List<Activity>?,
) : SyncableObject() {

    fun isCompleted(): Boolean {
        // A null timestamp falls back to 0, so both null and millis of 0 or below give false; for
        // example, millis 1500 gives true.
        val completedTimestamp = timestampCompleted?.millis ?: 0L
        return completedTimestamp > 0L
    }

    // Marks the session as completed when it was performed before now.
    fun markCompletedIfOld(): Boolean {
        // Returns true only when it changed the session. A performDate equal to now or later
        // leaves every field untouched. Any existing timestampCompleted is overwritten.
        return if (performDate.before(Timestamp.now().toDate())) {
            timestampCompleted = Timestamp.now()
            markUpdated()
            true
        } else {
            false
        }
    }

    fun markDeleted() {
        timestampDeleted = Timestamp.now()
        // Both lists become empty lists rather than null, and the session object itself is kept.
        trainingSessionActivities = ArrayList()
        activityInstances = ArrayList()
        markUpdated()
    }

    fun clearActivities() {
        // Unlike markDeleted, this skips markUpdated, so dirty and timestampUpdated stay
        // unchanged.
        trainingSessionActivities = ArrayList()
        activityInstances = ArrayList()
    }

    fun markUpdated() {
        timestampUpdated = Timestamp.now()
        dirty = true
    }

    fun finish() {
        timestampCompleted = Timestamp.now()
        markUpdated()
    }

    /**
     * Every field counts, including dirty and the timestamps, so two copies with one guid stop
     * being equal once either is updated. The lists compare element by element.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TrainingSession) return false

        if (guid != other.guid) return false
        if (userId != other.userId) return false
        if (performDate != other.performDate) return false
        if (heartRateSession != other.heartRateSession) return false
        if (timestampHrStarted != other.timestampHrStarted) return false
        if (timestampCreated != other.timestampCreated) return false
        if (timestampUpdated != other.timestampUpdated) return false
        if (timestampDeleted != other.timestampDeleted) return false
        if (timestampCompleted != other.timestampCompleted) return false
        if (dirty != other.dirty) return false
        if (trainingSessionActivities != other.trainingSessionActivities) return false
        if (activityInstances != other.activityInstances) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the same fields as equals using the multiplier 31; a null adds 0, and dirty
        // adds 1 or 0. The fields are mutable, so the hash changes after markUpdated and similar
        // calls.
        var result = guid.hashCode()
        result = 31 * result + userId
        result = 31 * result + performDate.hashCode()
        result = 31 * result + (heartRateSession?.hashCode() ?: 0)
        result = 31 * result + (timestampHrStarted?.hashCode() ?: 0)
        result = 31 * result + timestampCreated.hashCode()
        result = 31 * result + timestampUpdated.hashCode()
        result = 31 * result + (timestampDeleted?.hashCode() ?: 0)
        result = 31 * result + (timestampCompleted?.hashCode() ?: 0)
        result = 31 * result + (if (dirty) 1 else 0)
        result = 31 * result + (trainingSessionActivities?.hashCode() ?: 0)
        result = 31 * result + (activityInstances?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "TrainingSession(guid=$guid, userId=$userId, performDate=$performDate, " +
            "heartRateSession=$heartRateSession, timestampHrStarted=$timestampHrStarted, " +
            "timestampCreated=$timestampCreated, timestampUpdated=$timestampUpdated, " +
            "timestampDeleted=$timestampDeleted, timestampCompleted=$timestampCompleted, " +
            "dirty=$dirty, trainingSessionActivities=$trainingSessionActivities, " +
            "activityInstances=$activityInstances)"
    }

    class Factory
}
