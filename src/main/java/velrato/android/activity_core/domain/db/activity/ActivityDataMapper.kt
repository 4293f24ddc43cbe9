/*
 * Offers writes on stored activities in two styles: rx Single methods that wrap an operation with
 * toSingle, and suspend methods that call the operation's execute directly. Single-activity
 * methods put the item in a one-element list and delegate to the list form. Removal chooses
 * between a soft delete, which writes DELETED = 1 through an update by local id, and a hard
 * delete, depending on whether the activity has a remote id.
 */
package velrato.android.activity_core.domain.db.activity

import android.content.ContentValues
import velrato.android.activity_core.domain.db.activity.operation.DeleteActivitiesByLocalId
import velrato.android.activity_core.domain.db.activity.operation.InsertActivities
import velrato.android.activity_core.domain.db.activity.operation.UpdateActivitiesByLocalId
import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.activity_core.domain.model.activity.ActivityMapper
import velrato.android.common.data.db.DataMapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import javax.inject.Inject
import rx.Single

class ActivityDataMapper @Inject constructor() : DataMapper() {

    @Inject
    lateinit var activityMapper: ActivityMapper

    fun deleteByLocalId(activity: Activity) : Single<Int> {
        return DeleteActivitiesByLocalId(listOf(activity)).toSingle()
    }

    fun insertActivity(activity: Activity) : Single<Int> {
        return insertActivities(listOf(activity))
    }

    suspend fun insertActivityAsync(activity: Activity) : Int {
        return insertActivitiesAsync(listOf(activity))
    }

    fun insertActivities(activities: List<Activity>) : Single<Int> {
        return InsertActivities(activities).toSingle()
    }

    suspend fun insertActivitiesAsync(activities: List<Activity>) : Int {
        return InsertActivities(activities).execute()
    }

    /**
     *  Remove an activity.
     *  - if the activity has an id, the activity is marked with deleted = 1
     *  - otherwise the activity is just removed
     */
    fun removeActivity(activity: Activity) : Single<Int> {
        // An activity with remoteId set keeps its row and only gets DELETED = 1, while one with
        // remoteId null has its row deleted outright.
        return if (activity.remoteId != null) {
            val contentValues = ContentValues()
            contentValues.put(ActivityTable.DELETED, 1)
            updateByLocalId(activity, contentValues)
        } else {
            deleteByLocalId(activity)
        }
    }

    /**
     *  Asynchronous version of [removeActivity], run on the IO dispatcher.
     */
    suspend fun markAsDeletedAsync(activity: Activity) {
        // The branch runs on the IO dispatcher, and the Int from either operation is discarded
        // because this function returns Unit.
        withContext(Dispatchers.IO) {
            if (activity.remoteId != null) {
                val contentValues = ContentValues()
                contentValues.put(ActivityTable.DELETED, 1)
                updateByLocalIdAsync(activity, contentValues)
            } else {
                // Calls execute on the operation directly, since deleteByLocalId returns a Single
                // rather than suspending.
                DeleteActivitiesByLocalId(listOf(activity)).execute()
            }
        }
    }

    fun markAsUndeleted(activity: Activity): Single<Int> {
        val updateContentValue = ContentValues()
        // Only the DIRTY column is written, set to 0, and every other column, DELETED included,
        // keeps its stored value.
        updateContentValue.put(ActivityTable.DIRTY, 0)

        return updateByLocalId(activity, updateContentValue)
    }

    /**
     * Update the activity
     */
    fun updateActivity(activity: Activity): Single<Int> {
        // Maps the whole activity to content values, so every mapped column is overwritten, unlike
        // the single-column updates above.
        return updateByLocalId(activity, activityMapper.toContentValues(activity))
    }

    fun updateByLocalId(activity: Activity, contentValues: ContentValues) : Single<Int> {
        return UpdateActivitiesByLocalId(activity, contentValues).toSingle()
    }

    /**
     *  Asynchronous version of [updateByLocalId].
     *  @param contentValues is optional, the model will be mapped from @param activity if this is left as null.
     */
    suspend fun updateByLocalIdAsync(activity: Activity, contentValues: ContentValues?) : Int {
        return withContext(Dispatchers.IO) {
            // markAsDeletedAsync passes a one-column set, so only DELETED is written, while null
            // here writes all columns produced by activityMapper.
            val values: ContentValues = contentValues ?: activityMapper.toContentValues(activity)
            UpdateActivitiesByLocalId(activity, values).execute()
        }
    }
}
