/*
 * Clears the dirty flag of a stored heart rate session through an update operation that picks rows
 * by the session's local id, exposed as an rx Single.
 */
package velrato.android.activity_core.domain.db.activityheartratesession

import android.content.ContentValues
import velrato.android.activity_core.domain.db.activityheartratesession.operation.UpdateByActivityHeartRateSessionsByLocalId
import velrato.android.activity_core.domain.model.activityheartratesession.ActivityHeartRateSession
import velrato.android.common.data.db.DataMapper
import rx.Single
import javax.inject.Inject

class ActivityHeartRateSessionDataMapper @Inject constructor() : DataMapper() {

    fun markAsClean(session: ActivityHeartRateSession): Single<Int> {
        val values = ContentValues()
        values.put(ActivityHeartRateSessionTable.COLUMN_DIRTY, 0)
        // The session is wrapped in a one-element list, and the Int that the Single emits comes
        // from that update operation.
        return UpdateByActivityHeartRateSessionsByLocalId(listOf(session), values).toSingle()
    }
}
