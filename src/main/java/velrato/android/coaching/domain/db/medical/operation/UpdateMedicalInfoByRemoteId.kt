package velrato.android.coaching.domain.db.medical.operation

import velrato.android.coaching.domain.model.medicalinfo.MedicalInfo
import velrato.android.common.data.Mapper
import velrato.android.common.data.db.operation.AsyncDatabaseListTransaction

/**
 * Wraps a single item in a one-element list so the list transaction can update it.
 */
class UpdateMedicalInfoByRemoteId(medicalInfo: MedicalInfo, val mapper: Mapper.ContentValuesMapper<MedicalInfo>) :
    AsyncDatabaseListTransaction<MedicalInfo>(listOf(medicalInfo)) {

    override fun measureItem(item: MedicalInfo): Int {
        // Rows match on guid, which is item.guid; if no row has that guid, nothing changes and 0
        // is returned.
        return database.update(
            "medical_info", mapper.toContentValues(item),
            "guid = ?", arrayOf(item.guid)
        )
    }

}
