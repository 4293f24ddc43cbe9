/*
 * For each plan, writes the plan row and records the row id it gets on the model. Then it clears
 * the stored activities of that remote id that have no timestamp, and inserts the activities of
 * every day, linked to both plan ids. The mappers are injected in the init block, so an instance
 * is ready once it is built.
 */
package velrato.android.activity_core.domain.db.elralor.operation

import android.database.sqlite.SQLiteDatabase
import velrato.android.activity_core.domain.db.activity.ActivityTable
import velrato.android.activity_core.domain.db.elralor.ElraLorTable
import velrato.android.activity_core.domain.model.activity.ActivityMapper
import velrato.android.activity_core.domain.model.elralor.ElraLor
import velrato.android.activity_core.domain.model.elralor.ElraLorMapper
import velrato.android.activity_core.injection.component.DaggerActivityCoreDatabaseOperationComponent
import velrato.android.common.data.db.operation.AsyncDatabaseListTransaction
import velrato.android.common.injection.CommonInjector
import javax.inject.Inject

/**
 * Stores downloaded plans, replacing a stored plan with the same remote id, and puts the
 * activities of their days in place of the ones stored before.
 */
class InsertPlanDefinitions(planDefinitions: List<ElraLor>) : AsyncDatabaseListTransaction<ElraLor>(planDefinitions) {

    @Inject lateinit var elraLorMapper: ElraLorMapper
    @Inject lateinit var activityMapper: ActivityMapper

    /**
     * Injection runs while the object is built, so both mappers are set before any measureItem
     * call reads them.
     */
    init {
        DaggerActivityCoreDatabaseOperationComponent.builder()
            .applicationComponent(CommonInjector.applicationComponent)
            .build()
            .inject(this)
    }

    override fun measureItem(item: ElraLor): Int {
        val localId = database.insertWithOnConflict(ElraLorTable.TABLE_NAME, null, elraLorMapper.toContentValues(item),
            SQLiteDatabase.CONFLICT_REPLACE)
        // insertWithOnConflict returns -1 on failure; the plan then adds 0 and none of its
        // activities are written.
        if (localId <= 0) {
            return 0
        }
        item.localId = localId
        // Without a remote id there is nothing to match old template rows by, so no rows are
        // deleted.
        if (item.remoteId != null) {
            database.delete("actinst", "${ActivityTable.PLAN_ID} = ? AND ${ActivityTable.TIMESTAMP} IS NULL", whereArgs(item.remoteId))
        }
        // flatten joins the days in order, so every activity of every day is inserted. Each
        // activity's localId becomes the new row id, or -1 if its insert failed.
        for (activity in item.daysWithActivities.flatten()) {
            activity.elraLorLocalId = localId
            activity.elraLorRemoteId = item.remoteId
            activity.localId = database.insert("actinst", null, activityMapper.toContentValues(activity))
        }
        // The plan adds 1 once its row is in, whatever the activity inserts returned.
        return 1
    }
}
