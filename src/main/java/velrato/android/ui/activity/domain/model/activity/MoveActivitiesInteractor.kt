/*
 * Moves activities to another day on the IO dispatcher. For each activity, an async job gives it
 * the new timestamp, a planned or completed state, recalculated calories and a sort order after
 * those already on that day, then saves it. The two public methods differ only in how the training
 * session follows: either by its guid, or by looking it up from the plan instance and day index.
 * Both return only after every job has finished.
 */
package velrato.android.ui.activity.domain.model.activity

import android.database.sqlite.SQLiteDatabase
import velrato.android.activity_core.domain.db.activity.ActivityDataMapper
import velrato.android.activity_core.domain.db.activity.ActivityTable
import velrato.android.activity_core.domain.model.activityinfo.ActivityCalorieCalculator
import velrato.android.activity_core.domain.model.activityinfo.ActivityInfoRepository
import velrato.android.activity_core.trainingsessions.domain.TrainingSessionInteractor
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.injection.CommonInjector
import velrato.android.ui.activity.injection.component.DaggerDatabaseOperationComponent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext
import javax.inject.Inject

class MoveActivitiesInteractor @Inject constructor() {

    @Inject lateinit var db: SQLiteDatabase
    @Inject lateinit var activityInfoRepository: ActivityInfoRepository
    @Inject lateinit var calorieCalculator: ActivityCalorieCalculator
    @Inject lateinit var activityDataMapper: ActivityDataMapper

    /**
     * The fields are filled here from a component built on CommonInjector.applicationComponent, so
     * that component must exist before this class is constructed.
     */
    init {
        DaggerDatabaseOperationComponent.builder()
                .applicationComponent(CommonInjector.applicationComponent)
                .build()
                .inject(this)
    }

    suspend fun moveActivitiesToDate(actIds: List<Long>, targetDate: Timestamp,
                                     trainingSessionId: String?) = withContext(Dispatchers.IO) {
        val deferredList = ArrayList<Deferred<Unit>>()

        // This only starts jobs in this withContext scope and collects them in deferredList; it
        // does not wait for them.
        moveActivities(this@MoveActivitiesInteractor, this, actIds, targetDate, deferredList)

        trainingSessionId?.let {
            val moveToDateTimestamp = targetDate.toDate()
            // The session move runs at the same time as the activity updates, not after them.
            deferredList.add(async { TrainingSessionInteractor.moveTrainingSessionByGuid(it, moveToDateTimestamp) })
        }

        deferredList.awaitAll()
    }

    suspend fun movePlanInstanceActivitiesToDate(actIds: List<Long>, targetDate: Timestamp,
                                                 planInstId: Long,
                                                 dayIndex: Long) = withContext(Dispatchers.IO) {
        val deferredList = ArrayList<Deferred<Unit>>()

        moveActivities(this@MoveActivitiesInteractor, this, actIds, targetDate, deferredList)

        // This lookup and the add run one after the other in this coroutine, while the activity
        // jobs may still be pending.
        val trainingSession = TrainingSessionInteractor.findTrainingSession(planInstId, dayIndex, targetDate)
        trainingSession?.let {
            TrainingSessionInteractor.addActivitiesToTrainingSession(it.guid, actIds)
        }

        // A job that fails makes this await throw, and the exception reaches the caller.
        deferredList.awaitAll()
    }

    companion object {
        /**
         * Move the activities with the given Ids to the given date
         */
        private fun moveActivities(
            interactor: MoveActivitiesInteractor,
            coroutineScope: CoroutineScope,
            actIds: List<Long>, targetDate: Timestamp,
            deferredList: MutableList<Deferred<Unit>>
        ) {
            // Get the max sort order for the target date
            val firstOrder = synchronized(interactor) {
                // Finds the highest ORD among rows whose timestamp falls within the target day;
                // locking on the interactor keeps concurrent moves from running this query at the
                // same time.
                val sortOrderQuery = interactor.db.compileStatement(
                        "select max(" + ActivityTable.ORD + ") from actinst where " + ActivityTable.TIMESTAMP + ">=? and " + ActivityTable.TIMESTAMP + "<=?")
                // use closes the compiled statement once the value is read.
                sortOrderQuery.use {
                    sortOrderQuery.bindLong(1, targetDate.startOfDay().millis)
                    sortOrderQuery.bindLong(2, targetDate.endOfDay().millis)
                    // For example, a maximum of 4 makes the new activities start at order 5.
                    sortOrderQuery.simpleQueryForLong() + 1
                }
            }.toInt()

            // The order comes from the position in actIds, so with firstOrder 5 the third id gets
            // 7; a skipped activity still uses up its index and leaves a gap.
            for ((index, actId) in actIds.withIndex()) {
                deferredList.add(coroutineScope.async {
                    val info = interactor.activityInfoRepository.findByActivityLocalIdAsync(actId)

                    val act = info.activity
                    // An info without an activity, or an activity without a timestamp, throws
                    // inside the job, and that error comes out at the await.
                    act!!.let {
                        // Activities already on the target day are left unchanged.
                        if (!targetDate.isSameDay(it.timestamp!!)) {
                            // update the planned state for the target date
                            if (targetDate.isInFuture()) {
                                it.markAsPlanned()
                            } else {
                                it.markAsCompleted()
                            }

                            val sortOrder = index + firstOrder

                            // calculate the calories
                            it.calories = interactor.calorieCalculator.calculateCaloriesForInfo(info)

                            // set the sort order
                            it.markDirty()
                            it.order = sortOrder

                            // set the updated timestamp
                            it.markDirty()
                            it.timestamp = targetDate

                            // save the activity
                            it.markDirty()
                            // The changed activity is saved by its local id, with null passed as
                            // the second argument.
                            interactor.activityDataMapper.updateByLocalIdAsync(it, null)
                        }
                    }
                })
            }
        }
    }
}
