/*
 * Hard-deletes medical info rows by the guid the server gave each item.
 */
package velrato.android.coaching.domain.db.medical.operation

import velrato.android.coaching.domain.model.medicalinfo.MedicalInfo
import velrato.android.common.data.db.operation.AsyncDatabaseListTransaction

class DeleteMedicalInfoByRemoteId(items: List<MedicalInfo>) : AsyncDatabaseListTransaction<MedicalInfo>(items) {

    /**
     * Every row that shares the item's guid goes in this one call.
     */
    override fun measureItem(item: MedicalInfo): Int =
        database.delete("medical_info", stringSelection("guid", item.guid), stringArgs(item.guid))
}
