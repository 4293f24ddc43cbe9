package velrato.android.coaching.domain.db.medical.operation

import android.content.ContentValues
import velrato.android.coaching.domain.model.medicalinfo.MedicalInfo
import velrato.android.common.data.db.operation.AsyncDatabaseListTransaction

class CleanMedicalInfoByLocalId(medicalInfo: MedicalInfo) : AsyncDatabaseListTransaction<MedicalInfo>(listOf(medicalInfo)) {

    override fun measureItem(item: MedicalInfo): Int =
        database.update("medical_info", ContentValues().apply { put("dirty", 0) },
            entityIdSelection("_id", item.localId), longArgs(item.localId))
}
