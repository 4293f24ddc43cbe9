/*
 * Holds one medical info entry with both a local row id and the server guid. Its deleted and dirty
 * flags are set by the medical info operations and read back by MedicalInfoMapper.
 */
package velrato.android.coaching.domain.model.medicalinfo

import velrato.android.common.data.unit.Timestamp

class MedicalInfo(
    var localId: Long?,
    var guid: String?,
    var localMemberId: Long?,
    var memberId: Long?,
    val clubId: Long,
    val type: String,
    var value: String,
    val timestampCreated: Timestamp,
    var timestampEdit: Timestamp,
    val timestampEndDate: Timestamp?,
    var deleted: Boolean,
    var dirty: Boolean
)
