package velrato.android.activity_core.domain.db.planinstance

import android.database.sqlite.SQLiteDatabase
import velrato.android.common.domain.db.DatabaseTable
import velrato.android.common.domain.db.DatabaseUtils
import velrato.android.common.domain.db.DatabaseUtils.CONSTRAINT
import velrato.android.common.domain.db.DatabaseUtils.TYPE

/**
 * Local table to store plan instances
 */
class PlanInstanceTable : DatabaseTable {
    /**
     * The remote id is unique, but SQLite allows many nulls in a unique column, so any number of
     * plan instances can wait for upload.
     */
    override fun onCreate(db: SQLiteDatabase) {
        DatabaseUtils.TableBuilder(db, TABLE)
                .idColumn()
                .columnWithConstraints(planInstId, TYPE.INTEGER, CONSTRAINT.UNIQUE)
                .indexed2()
                .column(localElraLorId, TYPE.INTEGER)
                .column(remoteElraLorId, TYPE.INTEGER)
                .column(userId, TYPE.INTEGER)
                .indexed2()
                .columnWithConstraints(startDate, TYPE.INTEGER, CONSTRAINT.NOTNULL)
                .columnWithConstraints(endDate, TYPE.INTEGER, CONSTRAINT.NOTNULL)
                .columnWithConstraints(deleted, TYPE.INTEGER, CONSTRAINT.NOTNULL)
                .columnWithConstraints(dirty, TYPE.INTEGER, CONSTRAINT.NOTNULL)
                .create()
    }

    /**
     * No upgrade steps, so schema changes here do not reach an existing table.
     */
    override fun onUpgrade(db: SQLiteDatabase, version: Int) = Unit

    companion object {
        const val TABLE = "plan_instance"

        /**
         * The local row key used by findPlanInstanceByLocalId.
         */
        const val localId = "_id"

        /**
         * The remote id of this plan instance.
         * When the plan instance has been uploaded and has been given a remote id by the server.
         * This column should be filled in.
         */
        const val planInstId = "plan_inst_id"

        /**
         * The local id of the plan definition
         */
        const val localElraLorId = "local_plan_definition_id"

        /**
         * The remote id of the plan definition.
         * When the plan definition has been uploaded and has been given a remote id by the server.
         * This column should be filled in.
         */
        const val remoteElraLorId = "remote_plan_definition_id"

        /**
         * The owner of this plan instance
         */
        const val userId = "user_id"

        /**
         * Stored as integers; the duration interactor narrows them to the first and last activity
         * timestamps.
         */
        const val startDate = "start_date"
        const val endDate = "end_date"

        /**
         * True when this plan instance has been deleted
         */
        const val deleted = "deleted"

        /**
         * True when this plan instance has changes that are not uploaded yet
         */
        const val dirty = "dirty"
    }
}
