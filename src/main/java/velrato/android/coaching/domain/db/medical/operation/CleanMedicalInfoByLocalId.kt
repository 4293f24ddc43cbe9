package velrato.android.coaching.domain.db.medical.operation

import android.content.ContentValues
import velrato.android.coaching.domain.model.medicalinfo.MedicalInfo
import velrato.android.common.data.db.operation.AsyncDatabaseListTransaction

/**
 * Marks medical info as synced: stores the server guid it now has and clears the dirty flag.
 */
class CleanMedicalInfoByLocalId(medicalInfo: MedicalInfo) : AsyncDatabaseListTransaction<MedicalInfo>(listOf(medicalInfo)) {

    override fun measureItem(item: MedicalInfo): Int {
        val values = ContentValues().apply {
            put("guid", item.guid)
            put("dirty", 0)
        }
        val count = database.update("medical_info", values, entityIdSelection("_id", item.localId), longArgs(item.localId))
        if (count > 0) item.dirty = false
        return count
    }
}
