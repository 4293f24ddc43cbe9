/*
 * Downloads plan instances and mirrors them into the local database, reporting the outcome through
 * the subscriber. call blocks the subscribing thread while it fetches and splits the list by the
 * deleted flag. It then runs the delete and insert steps as two coroutines and waits for both
 * before linking. Only after that does it invoke the sync-timestamp action. Any Throwable from
 * these steps goes to OnSyncError, so the subscriber is reached either through the timestamp
 * action or through the error path.
 */
package velrato.android.activity_core.domain.sync.planinstance

import velrato.android.activity_core.domain.db.planinstance.operation.LinkPlanInstances
import velrato.android.activity_core.domain.api.planinstance.requester.PlanInstanceRequester
import velrato.android.activity_core.domain.db.planinstance.PlanInstanceDataMapper
import velrato.android.activity_core.domain.db.planinstance.operation.InsertPlanInstances
import velrato.android.activity_core.domain.model.planinstance.PlanInstance
import velrato.android.activity_core.domain.db.planinstance.operation.DeletePlanInstancesByRemoteId
import velrato.android.common.domain.sync.CommonOnSuccessUpdateSyncTimestamp
import velrato.android.common.domain.sync.CommonSyncTimestampTracker
import velrato.android.common.domain.sync.OnSyncError
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import rx.Single
import rx.SingleSubscriber
import rx.functions.Action1
import javax.inject.Inject

open class DownloadPlanInstances @Inject constructor() : Single.OnSubscribe<Long>
{
    @Inject
    lateinit var dataMapper: PlanInstanceDataMapper
    @Inject
    lateinit var requester: PlanInstanceRequester

    /**
     * Open so that a subclass can replace the remote source.
     */
    open suspend fun fetchPlanInstances() = requester.retrievePlanInstances()

    /**
     * Open so that a subclass can change how success is reported to the subscriber.
     */
    open fun createSyncTimestampAction(singleSubscriber: SingleSubscriber<in Long>): Action1<in Number>
        = CommonOnSuccessUpdateSyncTimestamp(singleSubscriber, "plan instances downloaded", CommonSyncTimestampTracker.Options.PLAN_INSTANCE)

    override fun call(singleSubscriber: SingleSubscriber<in Long>)
    {
        runBlocking{
            try
            {
                val planInstances = fetchPlanInstances()
                runBlocking{
                    // For example, three fetched items with one marked deleted give one delete and
                    // two inserts, and a deleted item is never inserted.
                    val deletes = mutableListOf<PlanInstance>()
                    val toInsert = mutableListOf<PlanInstance>()
                    planInstances.forEach{it ->
                        when{
                            it.deleted -> { deletes.add(it) }
                            else -> { toInsert.add(it)}
                        }
                    }
                    // start delete and insert together, then wait for both
                    val asyncDelete = async{
                        // fails when the data mapper has not been injected
                        dataMapper
                        DeletePlanInstancesByRemoteId(deletes).execute()
                    }
                    val asyncInsert = async{
                        dataMapper
                        InsertPlanInstances(toInsert).execute()
                    }
                    // Linking waits for both awaits so that it sees the finished rows; a failure
                    // in either one rethrows here and skips linking and the timestamp.
                    asyncDelete.await()
                    asyncInsert.await()
                    LinkPlanInstances().execute()
                }

                // Reached only when every database step has completed, and 0 is the value handed
                // to the action.
                createSyncTimestampAction(singleSubscriber).call(0)
            }
            catch (ex: Throwable)
            {
                // This also catches failures from the inner runBlocking, including exceptions
                // raised by either coroutine.
                OnSyncError(singleSubscriber).call(ex)
            }
        }
    }
}
