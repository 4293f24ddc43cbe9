/*
 * Runs the medical_info write operations for MedicalInfo entities. The suspend functions return a
 * count directly, and delete and replace return rx Singles of the count.
 */
package velrato.android.coaching.domain.db.medical

import android.text.TextUtils
import velrato.android.coaching.domain.db.client.CoachClientRepository
import velrato.android.coaching.domain.db.medical.operation.DeleteMedicalInfoByLocalId
import velrato.android.coaching.domain.db.medical.operation.MarkMedicalInfoDeleted
import velrato.android.coaching.domain.db.medical.operation.ReplaceMedicalInfo
import velrato.android.coaching.domain.model.medicalinfo.MedicalInfo
import velrato.android.coaching.domain.model.medicalinfo.MedicalInfoMapper
import velrato.android.common.data.db.DataMapper
import velrato.android.common.data.db.operation.AsyncDatabaseTransaction
import rx.Single
import javax.inject.Inject

class MedicalInfoDataMapper @Inject constructor() : DataMapper() {

    @Inject
    lateinit var coachClientRepository: CoachClientRepository
    @Inject
    lateinit var mapper: MedicalInfoMapper

    suspend fun deleteByLocalId(entity: MedicalInfo) = DeleteMedicalInfoByLocalId(listOf(entity)).execute()

    /**
     * An entry with a non-empty guid and a local id is only flagged as deleted, and findDeleted in
     * MedicalInfoRepository selects rows that have a guid and deleted = 1. Any other entry, such
     * as one with a null or empty guid, is removed from the table by its local id.
     */
    fun delete(entity: MedicalInfo): Single<Int> {
        return if (!TextUtils.isEmpty(entity.guid) && entity.localId != null) {
            MarkMedicalInfoDeleted(listOf(entity)).toSingle()
        } else {
            DeleteMedicalInfoByLocalId(listOf(entity)).toSingle()
        }
    }

    fun replace(entity: MedicalInfo): Single<Int> {
        return ReplaceMedicalInfo(listOf(entity), mapper).toSingle()
    }


    /**
     * The null where clause removes every medical_info row, whichever client it belongs to.
     */
    suspend fun deleteAll(): Int = object : AsyncDatabaseTransaction() {
        override fun executeTransaction(): Int = database.delete("medical_info", null, null)
    }.execute()
}
