/*
 * Inserts each medical info as a new row and gives the item the new row id.
 */
package velrato.android.coaching.domain.db.medical.operation

import velrato.android.coaching.domain.model.medicalinfo.MedicalInfo
import velrato.android.common.data.Mapper
import velrato.android.common.data.db.operation.AsyncDatabaseListTransaction

class InsertMedicalInfo(items: List<MedicalInfo>, val mapper: Mapper.ContentValuesMapper<MedicalInfo>) :
    AsyncDatabaseListTransaction<MedicalInfo>(items) {

    override fun measureItem(item: MedicalInfo): Int {
        // MedicalInfoMapper writes no _id, so SQLite assigns one; insert returns -1 on failure.
        val localId = database.insert("medical_info", null, mapper.toContentValues(item))
        // On failure the item keeps its old localId.
        if (localId > 0) item.localId = localId
        return if (localId > 0) 1 else 0
    }
}
