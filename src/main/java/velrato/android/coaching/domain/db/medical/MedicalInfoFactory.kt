/*
 * Builds a new MedicalInfo that is not yet stored, for the coach client selected at the moment
 * create runs. It takes the ids from CoachClientRepository's selection and stores the type as its
 * technicalValue. Timestamp.now() is called separately for two fields, so their values may differ
 * slightly.
 */
package velrato.android.coaching.domain.db.medical

import velrato.android.coaching.domain.db.client.CoachClientRepository
import velrato.android.coaching.domain.model.medicalinfo.MedicalInfo
import velrato.android.coaching.domain.model.medicalinfo.MedicalInfoType
import velrato.android.common.data.unit.Timestamp
import javax.inject.Inject

class MedicalInfoFactory @Inject constructor() {

    @Inject
    lateinit var coachClientRepository: CoachClientRepository

    fun create(type: MedicalInfoType, value: String, clubId: Long): MedicalInfo {
        // Both ids are read on each call, so changing the selection afterwards does not move an
        // entry that was already created.
        val localMemberId = coachClientRepository.selectedLocalMemberId
        val memberId = coachClientRepository.selectedMemberId
        return MedicalInfo(
            null,
            null,
            localMemberId,
            memberId,
            clubId,
            type.technicalValue,
            value,
            Timestamp.now(),
            Timestamp.now(),
            null,
            false,
            true
        )
    }
}
