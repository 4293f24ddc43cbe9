/*
 * Writes body metrics into the bodymetrics table, handling one list item per measureItem call. For
 * each valid metric it deletes that user's non-deleted rows of the same type whose timestamp falls
 * within the metric's day, then purges rows marked deleted that have no metricid, and then inserts
 * the new row. The mapper is injected through Dagger when the object is constructed, which needs
 * CommonInjector.applicationComponent to be available.
 */
package velrato.android.common.domain.db.bodymetric.operation

import android.content.ContentValues
import velrato.android.common.data.db.operation.AsyncDatabaseListTransaction
import velrato.android.common.domain.db.bodymetric.BodyMetricTable
import velrato.android.common.domain.model.bodymetric.BodyMetric
import velrato.android.common.domain.model.bodymetric.BodyMetricMapper
import velrato.android.common.extensions.putPositiveLong
import velrato.android.common.injection.CommonInjector
import velrato.android.common.injection.component.DaggerDatabaseComponent
import javax.inject.Inject

class InsertBodyMetrics(items: List<*>) : AsyncDatabaseListTransaction<Any?>(items) {
    @Inject
    lateinit var mapper: BodyMetricMapper

    init {
        DaggerDatabaseComponent
            .builder()
            .commonComponent(CommonInjector.applicationComponent)
            .build()
            .inject(this)
    }

    /**
     * Returns the error count for this item. It is 0 when the metric is invalid, in which case
     * nothing is deleted or written, or when the insert succeeds. It is 1 when insert reports -1.
     * A null or non-BodyMetric item makes the cast throw.
     */
    override fun measureItem(item: Any?): Int {
        val bodyMetric = item as BodyMetric

        if (!bodyMetric.isValid) {
            return 0
        }

        val timestamp = bodyMetric.timestamp
        var numErrors = 0
        val contentValues = ContentValues()

        with(BodyMetricTable) {

            // Remove the user's existing entries of the same type on the same day before inserting.
            database.delete(
                "bodymetrics",
                "type == ? AND user_id = ? AND deleted == 0 AND timestamp >= ? AND timestamp <= ?",
                arrayOf(
                    bodyMetric.type,
                    bodyMetric.userId.toString(),
                    timestamp.startOfDay().seconds.toString(),
                    timestamp.endOfDay().seconds.toString()
                )
            )

            // Remove deleted entries that have no metricid.
            database.delete("bodymetrics", "deleted == 1 AND metricid IS NULL", null)

            contentValues.putPositiveLong("metricid", bodyMetric.remoteId)
            contentValues.put("user_id", bodyMetric.userId)
            contentValues.put("type", bodyMetric.type)
            contentValues.put("value", bodyMetric.value)
            contentValues.put("unit", bodyMetric.unit)
            contentValues.put("deleted", bodyMetric.deleted)
            // The timestamp is stored in seconds, the same unit as the startOfDay/endOfDay bounds
            // in the first delete, so a later metric of the same type on the same day removes this
            // row before its own insert.
            contentValues.put("timestamp", bodyMetric.timestamp.seconds)
            contentValues.put("modified", bodyMetric.modified.seconds)
            contentValues.put("manual", bodyMetric.manual)

            if (database.insert("bodymetrics", null, contentValues) == -1L) {
                numErrors++
            }

            return numErrors
        }
    }
}
