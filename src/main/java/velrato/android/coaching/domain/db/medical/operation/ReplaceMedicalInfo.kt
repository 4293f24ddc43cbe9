package velrato.android.coaching.domain.db.medical.operation

import velrato.android.coaching.domain.model.medicalinfo.MedicalInfo
import velrato.android.common.data.Mapper
import velrato.android.common.data.db.operation.AsyncDatabaseListTransaction
import velrato.android.common.data.unit.Timestamp

/**
 * Saves edited medical info: the row is marked dirty so the next sync sends it, and updated in
 * place when it has a local id, inserted otherwise.
 */
class ReplaceMedicalInfo(items: List<MedicalInfo>, val mapper: Mapper.ContentValuesMapper<MedicalInfo>) :
    AsyncDatabaseListTransaction<MedicalInfo>(items) {

    override fun measureItem(item: MedicalInfo): Int {
        item.dirty = true
        item.timestampEdit = Timestamp.now()
        val values = mapper.toContentValues(item)
        if (item.localId != null &&
            database.update("medical_info", values, entityIdSelection("_id", item.localId), longArgs(item.localId)) > 0
        ) {
            return 1
        }
        val localId = database.insert("medical_info", null, values)
        if (localId > 0) item.localId = localId
        return if (localId > 0) 1 else 0
    }
}
