package velrato.android.activity_core.domain.db.activity.operation

import android.database.Cursor
import android.provider.BaseColumns
import velrato.android.activity_core.domain.db.activity.ActivityRepository
import velrato.android.activity_core.domain.db.activity.ActivityTable
import velrato.android.activity_core.domain.db.activity.applyStringAndIntFilter
import velrato.android.activity_core.domain.db.activity.select
import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.activity_core.domain.model.activityinfo.ActivityCalorieCalculator
import velrato.android.activity_core.domain.model.activityinfo.ActivityInfoRepository
import velrato.android.activity_core.injection.component.DaggerActivityCoreDatabaseOperationComponent
import velrato.android.common.data.db.CursorHelper
import velrato.android.common.data.db.SqlQueryBuilder
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.model.user.UserWeight
import velrato.android.common.injection.CommonInjector
import javax.inject.Inject
import rx.Single
import rx.functions.Func1
import rx.functions.Func2
import rx.schedulers.Schedulers

/**
 * Operation that loads the planned activities of the given plan definition that are on the given day of the plan and
 * creates activities for the given day from them, copying the planned activity info of each one.
 */
class CreatePlannedActivitiesForDay(
    val elraLorLocalId: Long,
    val planDayIndex: Int,
    val localPlanInstanceId: Long,
    val forDay: Timestamp,
    val userWeight: UserWeight
) {

    /**
     * Injection runs in init, so the injected repositories below are set before any method of this
     * operation is called.
     */
    init {
        DaggerActivityCoreDatabaseOperationComponent
                .builder()
                .applicationComponent(CommonInjector.applicationComponent)
                .build()
                .inject(this)
    }

    @Inject lateinit var activityRepository: ActivityRepository
    @Inject lateinit var activityInfoRepository: ActivityInfoRepository
    @Inject lateinit var activityCalorieCalculator: ActivityCalorieCalculator
    @Inject lateinit var userDetails: UserDetails

    fun loadPlannedActivities(): Single<List<Activity>> {
        // load the local ids of the planned activities for this plan definition and day
        return loadActivityLocalIds()

                // zip the local ids together with the next order for the day and copy the planned activity info for each activity
                .zipWith(activityRepository.findNextOrderForDay(userWeight.userId, forDay),
                        ZipCreatePlannedActivitiesForDay())

                .flatMap(MergeActivitiesIntoList())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
    }

    /**
     * Loads the local ids of the planned activities for this plan definition and day
     */
    private fun loadActivityLocalIds(): Single<List<Long>> {
        val query = SqlQueryBuilder()
        query.select(BaseColumns._ID)

        query.from("actinst")

        // Ordering by timestamp keeps the planned activities in their day order, which the copies
        // rely on when they take order values from the first free order of the day.
        query.orderBy(ActivityTable.TIMESTAMP)

        query.where(ActivityTable.PLAN_DEFINITION_LOCAL_ID)
        query.equalTo(elraLorLocalId)
        // The day column is matched through a shared helper that covers both the string and the
        // integer form of the plan day index.
        applyStringAndIntFilter(query, ActivityTable.DAY_ID, planDayIndex)

        // only take activities that haven't been deleted
        query.and(ActivityTable.DELETED)
        // Deleted rows are flagged with 1 rather than removed, so without this check planned
        // activities already deleted would be copied again.
        query.equalTo(0)

        return select(query.build())
                // map the cursor rows to activity local ids
                .map(MapCursorToLocalIds())
    }

    /**
     * Maps the cursor rows to the local ids of the activities and closes the cursor
     */
    private inner class MapCursorToLocalIds : Func1<Cursor, List<Long>> {
        override fun call(cursor: Cursor): List<Long> {
            val activityLocalIds = ArrayList<Long>()
            // An empty cursor gives an empty list, which later short-cuts to an empty result
            // instead of zipping nothing.
            while (cursor.moveToNext()) {
                activityLocalIds.add(CursorHelper.getLong(cursor, BaseColumns._ID))
            }
            // The cursor is closed here once all ids are read, so callers of the mapped Single
            // never see it.
            cursor.close()
            return activityLocalIds
        }
    }

    /**
     * Maps the list of activity local ids to a list of activities, combined with a copy of the full planned info
     */
    private inner class ZipCreatePlannedActivitiesForDay : Func2<List<Long>, Int,
            List<Single<Activity>>> {
        /**
         * firstOrderForDay is the next free order for the user on the target day; every copier
         * gets the same start value.
         */
        override fun call(activityLocalIds: List<Long>, firstOrderForDay: Int): List<Single<Activity>> {
            val activities = ArrayList<Single<Activity>>()

            for (activityLocalId in activityLocalIds) {
                // create the activity
                // load the planned activity info for this activity
                val singlePlannedActivity = activityInfoRepository.findByActivityLocalId(activityLocalId)
                // Each copy stays a lazy Single, so no planned info is loaded until the list is
                // zipped.
                activities.add(
                    singlePlannedActivity.map(
                        PlannedActivityCopier(this@CreatePlannedActivitiesForDay, firstOrderForDay)
                    )
                )
            }

            return activities
        }
    }

    /**
     * Flatmap together all the activities and filter out any null activities, then we have our list of activities that we want to return.
     */
    private inner class MergeActivitiesIntoList : Func1<List<Single<Activity>>, Single<List<Activity>>> {
        override fun call(singles: List<Single<Activity>>): Single<List<Activity>> {
            return when {
                // Single.zip with an empty list would not emit a list, so an empty input returns
                // an empty list directly.
                singles.isEmpty() -> Single.just<List<Activity>>(ArrayList())
                else -> Single.zip(singles, NonNullActivityCollector)
            }
        }
    }

}
