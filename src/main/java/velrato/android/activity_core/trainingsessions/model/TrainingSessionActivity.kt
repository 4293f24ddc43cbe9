/*
 * Pairs a guid with an optional local and an optional remote activity-instance id. Equality,
 * hashing and toString all use these three fields.
 */
package velrato.android.activity_core.trainingsessions.model

class TrainingSessionActivity(
    var guid: String,
    var activityInstanceLocalId: Long?,
    var activityInstanceRemoteId: Long?
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TrainingSessionActivity) return false

        // Two entries with the same guid still differ if one has a remote id and the other has
        // null.
        if (guid != other.guid) return false
        if (activityInstanceLocalId != other.activityInstanceLocalId) return false
        if (activityInstanceRemoteId != other.activityInstanceRemoteId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = guid.hashCode()
        // A null id contributes 0, which keeps the hash consistent with equals.
        result = 31 * result + (activityInstanceLocalId?.hashCode() ?: 0)
        result = 31 * result + (activityInstanceRemoteId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "TrainingSessionActivity(" +
            "guid=$guid, " +
            "activityInstanceLocalId=$activityInstanceLocalId, " +
            "activityInstanceRemoteId=$activityInstanceRemoteId" +
        ")"
    }
}
