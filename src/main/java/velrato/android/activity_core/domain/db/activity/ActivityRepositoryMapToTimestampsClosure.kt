/*
 * Reads the timestamp column of the cursor's current row as epoch milliseconds and wraps it in a
 * Timestamp; a stored value of zero or below yields null.
 */
package velrato.android.activity_core.domain.db.activity

import android.database.Cursor
import velrato.android.common.data.db.CursorHelper
import velrato.android.common.data.unit.Timestamp

internal object ActivityRepositoryMapToTimestampsClosure : (Cursor) -> Timestamp? {
    override fun invoke(cursor: Cursor): Timestamp? {
        val epochMillis: Long = CursorHelper.getLong(cursor, ActivityTable.timestamp)
        return if (epochMillis > 0) Timestamp.fromMillis(epochMillis) else null
    }
}
