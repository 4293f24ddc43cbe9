/*
 * Defines the training_session_activity_instance table, which links a training session guid to a
 * local and a remote activity instance id.
 */
package velrato.android.activity_core.trainingsessions.db

import android.database.sqlite.SQLiteDatabase
import velrato.android.common.domain.db.DatabaseTable
import velrato.android.common.domain.db.DatabaseUtils

class TrainingSessionActivityTable : DatabaseTable {
    override fun onCreate(db: SQLiteDatabase) {
        // These column names must match the ones read and written by
        // TrainingSessionActivityMapper.
        DatabaseUtils.createTable(db, "training_session_activity_instance")
                .column("training_session_guid", DatabaseUtils.TYPE.TEXT)
                .indexed2()
                .column("local_id", DatabaseUtils.TYPE.INTEGER)
                .column("remote_id", DatabaseUtils.TYPE.INTEGER)
                .create()
    }

    /**
     * There are no migration steps, so an upgrade leaves the table unchanged.
     */
    override fun onUpgrade(db: SQLiteDatabase, version: Int) {}

    companion object
}
