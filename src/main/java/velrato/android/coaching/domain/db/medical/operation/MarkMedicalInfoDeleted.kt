/*
 * Soft-deletes medical info. The row stays but is flagged deleted and dirty with a fresh edit
 * time, so a later sync can send the deletion.
 */
package velrato.android.coaching.domain.db.medical.operation

import android.content.ContentValues
import velrato.android.coaching.domain.model.medicalinfo.MedicalInfo
import velrato.android.common.data.db.operation.AsyncDatabaseListTransaction
import velrato.android.common.data.unit.Timestamp

class MarkMedicalInfoDeleted(items: List<MedicalInfo>) : AsyncDatabaseListTransaction<MedicalInfo>(items) {

    override fun measureItem(item: MedicalInfo): Int {
        val values = ContentValues().apply {
            put("deleted", 1)
            put("dirty", 1)
            put("timestamp_edit", Timestamp.now().millis)
        }
        // Only the stored row changes; the item's own deleted, dirty and timestampEdit fields keep
        // their old values.
        return database.update("medical_info", values, entityIdSelection("_id", item.localId), longArgs(item.localId))
    }
}
