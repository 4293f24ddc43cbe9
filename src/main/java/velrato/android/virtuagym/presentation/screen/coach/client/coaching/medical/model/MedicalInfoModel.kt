/*
 * Gives the coach's medical info screen its repository, data mapper and current user id, all
 * supplied by injection or app prefs. softDeleteByType runs two database operations in sequence:
 * it first soft-deletes by type for the selected member, then deletes the given records by local
 * id. The work runs through singleIoMain.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.coaching.medical.model

import velrato.android.coaching.domain.db.medical.MedicalInfoDataMapper
import velrato.android.coaching.domain.db.medical.MedicalInfoRepository
import velrato.android.coaching.domain.db.medical.operation.DeleteMedicalInfoByLocalId
import velrato.android.coaching.domain.db.medical.operation.SoftDeleteByType
import velrato.android.coaching.domain.model.medicalinfo.MedicalInfo
import velrato.android.coaching.domain.model.medicalinfo.MedicalInfoType
import velrato.android.common.VelratoAppBase
import velrato.android.common.extensions.singleIoMain
import rx.Single
import javax.inject.Inject

class MedicalInfoModel @Inject constructor() {

    @Inject
    lateinit var medicalInfoRepository: MedicalInfoRepository
    @Inject
    lateinit var dataMapper: MedicalInfoDataMapper

    /**
     * Read from prefs on every access and never cached, so it follows any change to the stored
     * user.
     */
    val userId: Long
        get() = VelratoAppBase.prefs.userId

    /**
     * Both the local and the remote id of the selected member come from the mapper's
     * coachClientRepository. The soft delete's result only triggers the second step, and the Int
     * emitted to the caller is the result of DeleteMedicalInfoByLocalId.
     */
    fun softDeleteByType(type: MedicalInfoType, medicalInfoItems: List<MedicalInfo>): Single<Int> {
        return SoftDeleteByType(dataMapper.coachClientRepository.selectedLocalMemberId, dataMapper.coachClientRepository.selectedMemberId, type)
                .toSingle()
                .flatMap { localMemberId ->
                    DeleteMedicalInfoByLocalId(medicalInfoItems).toSingle()
                }.let { it.singleIoMain() }
    }
}
