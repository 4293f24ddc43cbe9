/*
 * Inserts each given activity into actinst using the content values from ActivityMapper and writes
 * the new row id back into that activity. The injection in init must finish before measureItem
 * runs, because measureItem reads activityMapper.
 */
package velrato.android.activity_core.domain.db.activity.operation

import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.activity_core.domain.model.activity.ActivityMapper
import velrato.android.activity_core.injection.component.DaggerActivityCoreDatabaseOperationComponent
import velrato.android.common.data.db.operation.AsyncDatabaseListTransaction
import velrato.android.common.injection.CommonInjector
import javax.inject.Inject

class InsertActivities(activities: List<Activity>)
    : AsyncDatabaseListTransaction<Activity>(activities) {

    @Inject lateinit var activityMapper: ActivityMapper

    init {
        DaggerActivityCoreDatabaseOperationComponent
                .builder()
                .applicationComponent(CommonInjector.applicationComponent)
                .build()
                .inject(this)
    }

    override fun measureItem(activity: Activity): Int {
        val localId = database.insert("actinst", null,
                activityMapper.toContentValues(activity))
        // Only a positive id is written back, so an insert that fails leaves the activity's
        // existing local id unchanged.
        if (localId > 0) {
            activity.localId = localId
        }
        // The item's result is the row id itself, narrowed to Int, rather than a count of rows.
        return localId.toInt()
    }

}
