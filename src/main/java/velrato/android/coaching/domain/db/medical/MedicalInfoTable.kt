/*
 * Creates the medical_info table and upgrades older databases. Each entry links to a client
 * through local_member_id and member_id. guid, both member id columns, deleted and dirty are
 * indexed because MedicalInfoRepository filters on them.
 */
package velrato.android.coaching.domain.db.medical

import android.database.sqlite.SQLiteDatabase
import velrato.android.common.domain.db.DatabaseTable
import velrato.android.common.domain.db.DatabaseUtils

class MedicalInfoTable : DatabaseTable {

    override fun onCreate(database: SQLiteDatabase) {
        DatabaseUtils.TableBuilder(database, "medical_info")
                .idColumn()
                .column("guid", DatabaseUtils.TYPE.TEXT).indexed()
                .column("local_member_id", DatabaseUtils.TYPE.INTEGER).indexed()
                .column("member_id", DatabaseUtils.TYPE.INTEGER).indexed()
                .column("club_id", DatabaseUtils.TYPE.INTEGER)
                .column("type", DatabaseUtils.TYPE.TEXT)
                .column("value", DatabaseUtils.TYPE.TEXT)
                .column("timestamp_end_date", DatabaseUtils.TYPE.INTEGER)
                .column("timestamp_created", DatabaseUtils.TYPE.INTEGER)
                .column("timestamp_edit", DatabaseUtils.TYPE.INTEGER)
                .column("deleted", DatabaseUtils.TYPE.INTEGER).indexed()
                .column("dirty", DatabaseUtils.TYPE.INTEGER).indexed()
                .create()
    }

    /**
     * Only version 1 changes anything. It adds local_member_id and its index, which onCreate
     * already declares, so old and new tables end up with the same columns, and existing rows get
     * NULL there.
     */
    override fun onUpgrade(database: SQLiteDatabase, version: Int) {
        if (version == 1) {
            DatabaseUtils.execSqlSafely(database, "alter table medical_info add column local_member_id INTEGER")
            DatabaseUtils.addIndex(database, "medical_info", "local_member_id")
        }
    }
}
