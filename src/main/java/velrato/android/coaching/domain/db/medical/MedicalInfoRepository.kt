/*
 * Reads medical_info rows through SqlQueryBuilder and maps them with MedicalInfoMapper. The find
 * functions switch to Dispatchers.IO and run their query directly. queryByType only builds a query
 * for the selected client, and a caller can then pass the built query to queryEntities, which runs
 * it as an rx Single through singleIoMain. The guid, dirty and deleted columns sort rows by sync
 * state: unsynced rows have no guid, updated rows have a guid and dirty = 1, and deleted rows also
 * have deleted = 1.
 */
package velrato.android.coaching.domain.db.medical

import velrato.android.activity_core.domain.db.activity.create
import velrato.android.activity_core.domain.db.activity.select
import velrato.android.coaching.domain.db.client.CoachClientRepository
import velrato.android.coaching.domain.model.medicalinfo.MedicalInfo
import velrato.android.coaching.domain.model.medicalinfo.MedicalInfoMapper
import velrato.android.coaching.domain.model.medicalinfo.MedicalInfoType
import velrato.android.common.data.db.MapCursorToEntitiesFunction
import velrato.android.common.data.db.Repository
import velrato.android.common.data.db.SqlQueryBuilder
import velrato.android.common.extensions.mapWith
import velrato.android.common.extensions.queryCursor
import velrato.android.common.extensions.singleIoMain
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import rx.Single
import javax.inject.Inject

class MedicalInfoRepository @Inject constructor() : Repository<MedicalInfo>() {
    @Inject
    lateinit var mapper: MedicalInfoMapper
    @Inject
    lateinit var coachClientRepository: CoachClientRepository

    fun queryByType(type: MedicalInfoType): SqlQueryBuilder {
        val localMemberId: Long = coachClientRepository.selectedLocalMemberId
        val memberId: Long = coachClientRepository.selectedMemberId
        // A row belongs to the selected client when either id column matches. For example, local 7
        // and member 42 finds rows with local_member_id 7 or member_id 42. The ids are Longs put
        // straight into the text, so no quoting is needed.
        val whereMember = "(local_member_id = $localMemberId OR member_id = $memberId)"
        return create(Unit).apply {
            from("medical_info")
            where(whereMember)
            and("type")
            isEqualTo(type.technicalValue)
            // Rows flagged as deleted are hidden from the client's list.
            and("deleted")
            isEqualTo(0)
        }
    }

    suspend fun findByGuid(guid: String): MedicalInfo? = withContext(Dispatchers.IO) {
        create(Unit).apply {
            from("medical_info")
            where("guid")
            isEqualTo(guid)
            // If several rows share a guid, only the first one the query returns is used.
            limit(1)
        }.build().queryCursor().mapWith(mapper).firstOrNull()
    }

    suspend fun findDeleted(): List<MedicalInfo> = withContext(Dispatchers.IO) {
        create(Unit).apply {
            from("medical_info")
            where("guid")
            isNotNull()
            and("dirty")
            isEqualTo(1)
            and("deleted")
            isEqualTo(1)
        }.build().queryCursor().mapWith(mapper)
    }

    suspend fun findUnsynced(): List<MedicalInfo> = withContext(Dispatchers.IO) {
        create(Unit).apply {
            from("medical_info")
            where("guid")
            // Rows without a guid have not been synced yet. Deleted ones are excluded, and
            // MedicalInfoDataMapper.delete removes such rows outright anyway.
            isNull()
            and("deleted")
            isEqualTo(0)
        }.build().queryCursor().mapWith(mapper)
    }

    suspend fun findUpdated(): List<MedicalInfo> = withContext(Dispatchers.IO) {
        create(Unit).apply {
            from("medical_info")
            where("guid")
            isNotNull()
            and("dirty")
            isEqualTo(1)
            // deleted = 0 keeps this set apart from findDeleted, which uses the same guid and
            // dirty conditions.
            and("deleted")
            isEqualTo(0)
        }.build().queryCursor().mapWith(mapper)
    }

    fun queryEntities(query: SqlQueryBuilder.SqlQuery): Single<List<MedicalInfo>> = select(query)
        .map(MapCursorToEntitiesFunction(mapper))
        .singleIoMain()
}
