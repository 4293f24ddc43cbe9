/*
 * Holds one body measurement and normalises its fields as they are set. Ids that are null, zero or
 * negative become null, and the timestamp is cut to the start of its day on every assignment. The
 * short constructor builds a new, undeleted metric with no ids, whose modified time is the
 * timestamp passed in before the day rounding.
 */
package velrato.android.common.domain.model.bodymetric

import velrato.android.common.data.unit.Timestamp

class BodyMetric(
    localId: Long?,
    remoteId: Long?,
    userId: Long,
    val type: String,
    val value: Float,
    timestamp: Timestamp,
    val unit: String,
    val modified: Timestamp,
    val deleted: Boolean,
    val manual: Boolean
) {
    var localId: Long? = null
        set(value) {
            field = if (value != null && value > 0) value else null
        }

    var remoteId: Long? = null
        set(value) {
            field = if (value != null && value > 0) value else null
        }

    var userId: Long = 0

    // The timestamp is always stored as the start of its day
    var timestamp: Timestamp = timestamp.startOfDay()
        set(value) {
            field = value.startOfDay()
        }

    /**
     * This block runs after the property initialisers, so the constructor ids pass through the
     * setters; an id of 0 ends up null.
     */
    init {
        this.localId = localId
        this.remoteId = remoteId
        this.userId = userId
    }

    constructor(
        userId: Long,
        type: String,
        value: Float,
        timestamp: Timestamp,
        unit: String,
        manual: Boolean
    ) : this(null, null, userId, type, value, timestamp, unit, timestamp, false, manual)

    val isValid: Boolean
        get() = value > 0 && timestamp.millis > 0
}
