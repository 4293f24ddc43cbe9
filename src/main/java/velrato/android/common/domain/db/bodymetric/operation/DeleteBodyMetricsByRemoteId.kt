/*
 * Hard-deletes body metrics by remoteId, the value held in the metricid column that SetRemoteId
 * writes.
 */
package velrato.android.common.domain.db.bodymetric.operation

import velrato.android.common.data.db.operation.AsyncDatabaseListTransaction
import velrato.android.common.domain.model.bodymetric.BodyMetric

class DeleteBodyMetricsByRemoteId(bodyMetrics: List<BodyMetric>) : AsyncDatabaseListTransaction<BodyMetric>(bodyMetrics) {

    /**
     * The count of rows whose metricid equals this item's remoteId; it is 0 when none match.
     */
    override fun measureItem(item: BodyMetric) = database.delete("bodymetrics", "metricid = ?", longArgs(item.remoteId))
}
