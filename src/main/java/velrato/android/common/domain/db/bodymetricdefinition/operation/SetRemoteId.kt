package velrato.android.common.domain.db.bodymetricdefinition.operation

import android.content.ContentValues
import velrato.android.common.data.db.operation.AsyncDatabaseTransaction
import velrato.android.common.domain.model.bodymetric.BodyMetric

/** Stores the server id of an uploaded body metric and marks it clean. */
class SetRemoteId(val bodyMetric: BodyMetric, val remoteId: Long) : AsyncDatabaseTransaction() {

    override fun executeTransaction(): Int {
        val values = ContentValues()
        values.put("metricid", remoteId)
        values.put("dirty", 0)
        return database.update("bodymetrics", values, "_id = ?", longArgs(bodyMetric.localId))
    }
}
