package velrato.android.common.domain.db.bodymetric.operation

import android.content.ContentValues
import velrato.android.common.data.db.operation.AsyncDatabaseListTransaction
import velrato.android.common.domain.model.bodymetric.BodyMetric

/** Soft delete: the rows stay, flagged deleted and dirty, until the deletion is synced. */
class MarkBodyMetricsDeleted(bodyMetrics: List<BodyMetric>) : AsyncDatabaseListTransaction<BodyMetric>(bodyMetrics) {

    override fun measureItem(item: BodyMetric): Int {
        val values = ContentValues()
        values.put("deleted", 1)
        values.put("dirty", 1)
        return database.update("bodymetrics", values, "_id = ?", longArgs(item.localId))
    }
}
