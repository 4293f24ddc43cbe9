/*
 * Marks the medical_info rows for one member and one type as deleted and dirty, stamping the edit
 * time, instead of removing them. The member is matched by local id, by remote id, or by either
 * one, and the update runs only when at least one id is positive.
 */
package velrato.android.coaching.domain.db.medical.operation

import android.content.ContentValues
import velrato.android.coaching.domain.model.medicalinfo.MedicalInfoType
import velrato.android.common.data.db.operation.AsyncDatabaseTransaction
import velrato.android.common.data.unit.Timestamp

class SoftDeleteByType(
        private val localMemberId: Long,
        private val remoteMemberId: Long,
        private val medicalInfoType: MedicalInfoType) : AsyncDatabaseTransaction() {

    override fun executeTransaction(): Int {
        val values = ContentValues()
        values.put("deleted", 1)
        values.put("dirty", 1)
        values.put("timestamp_edit", Timestamp.now().millis)

        val whereClause = StringBuilder()
        whereClause.append("(")

        val args = mutableListOf<String>()

        // Ids of zero or below are left out. With local 5 and remote 0, the clause is
        // "(local_member_id = ?) AND type = ?" and the args are ["5", type].
        if (localMemberId > 0) {
            whereClause.append("local_member_id = ?")
            args.add(localMemberId.toString())
        }

        if (remoteMemberId > 0) {
            // The OR is added only after a local id, so rows matching either id are updated.
            if (args.size > 0) {
                whereClause.append(" OR ")
            }
            whereClause.append("member_id = ?")
            args.add(remoteMemberId.toString())
        }

        whereClause.append(")")
                .append(" AND ")
                .append("type")
                .append(" = ?")
        args.add(medicalInfoType.technicalValue)

        // Only update when at least one member id was added to the selection
        return if (args.size > 1) {
            database.update("medical_info", values, whereClause.toString(),
                    args.toTypedArray())
        } else {
            0
        }
    }

}
