/*
 * Pushes each locally dirty plan instance to the server and reports the outcome to an RxJava
 * Single subscriber. call loads the dirty records from the repository and sends them concurrently
 * through the companion's sendUnsyncedPlanInstance. Each send PUTs one instance, reads the
 * server's plan_instance_id from a successful response, writes that id back locally through
 * updateRemoteIds and marks the record synced. The lateinit fields are injected and must be set
 * before call runs.
 */
package velrato.android.activity_core.domain.sync.planinstance

import android.content.ContentValues
import velrato.android.activity_core.domain.api.planinstance.request.PlanInstanceApiRequestPut
import velrato.android.activity_core.domain.api.planinstance.requestbody.PlanInstanceJsonRequestBody
import velrato.android.activity_core.domain.api.planinstance.requester.PlanInstanceRequester
import velrato.android.activity_core.domain.db.activity.ActivityDataMapper
import velrato.android.activity_core.domain.db.activity.operation.SetRemotePlanInstanceId
import velrato.android.activity_core.domain.db.planinstance.PlanInstanceDataMapper
import velrato.android.activity_core.domain.db.planinstance.PlanInstanceRepository
import velrato.android.activity_core.domain.db.planinstance.operation.DeletePlanInstancesByLocalId
import velrato.android.activity_core.domain.db.planinstance.operation.UpdatePlanInstance
import velrato.android.activity_core.domain.model.planinstance.PlanInstance
import velrato.android.activity_core.domain.sync.activity.OnSuccessLogTimeFactory
import velrato.android.common.data.api.response.ApiResponse
import velrato.android.common.domain.sync.OnSyncError
import velrato.android.common.extensions.forEachParallel
import velrato.android.common.extensions.runSingleAsync
import velrato.android.logging.Logger
import java.io.PrintWriter
import java.io.StringWriter
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import org.json.JSONException
import org.json.JSONObject
import rx.Single
import rx.SingleSubscriber

class SendUnsyncedPlanInstances @Inject
constructor() : Single.OnSubscribe<Number> {

    companion object {
        /**
         * Lives in the companion, so it reaches the requester and mappers through the instance
         * passed as its first argument.
         */
        private suspend fun sendUnsyncedPlanInstance(
            sendUnsyncedPlanInstances: SendUnsyncedPlanInstances,
            planInstance: PlanInstance
        ) {


            val json = PlanInstanceJsonRequestBody(planInstance)
            // The request Single is awaited inside the coroutine through runSingleAsync, and the
            // second argument is 0L for every instance.
            val response: ApiResponse = sendUnsyncedPlanInstances.planInstanceRequester.executeApiRequest(PlanInstanceApiRequestPut(json, 0L)).runSingleAsync()

            if (response.isSuccessful()) {
                var remotePlanInstanceId: Long? = null
                try {
                    Logger.debug(response.url, "Request URL")
                    Logger.debug(response.body, "Response JSON")

                    val jsonObject = JSONObject(response.body)

                    // Expects a body shaped like {"result": {"plan_instance_id": n}}. A malformed
                    // body or a missing key throws JSONException, which leaves the id null and
                    // sends control to the delete branch below.
                    remotePlanInstanceId = jsonObject.getJSONObject("result").getLong("plan_instance_id")
                } catch (e: JSONException) {
                    Logger.error(e)
                }

                if (remotePlanInstanceId != null) {
                    // Any failure in updateRemoteIds, including its rejection of ids of zero or
                    // below or a null localId, is logged here with its stack trace and not
                    // rethrown. The instance is still marked synced afterwards.
                    try {
                        sendUnsyncedPlanInstances.updateRemoteIds(planInstance, remotePlanInstanceId)
                    } catch (e: Throwable) {
                        val stringWriter = StringWriter()
                        val printWriter = PrintWriter(stringWriter)
                        e.printStackTrace(printWriter)
                        printWriter.flush()
                        Logger.log("Something went wrong when updating plan instance remote id's planInstance remote id: " + planInstance.remoteId + " error: " + stringWriter.toString())
                    }
                } else {
                    // No remote id in the response, so just delete the local copy.
                    DeletePlanInstancesByLocalId(listOf(planInstance)).execute()
                }
                // Reached on every successful response, whichever branch ran above.
                sendUnsyncedPlanInstances.planInstanceDataMapper.markAsSynced(planInstance)
            }

            // A 404 or 420 response also marks the instance synced. Any other unsuccessful status
            // leaves it dirty, so a later run picks it up again.
            if (response.statusCode == 404) {
                sendUnsyncedPlanInstances.planInstanceDataMapper.markAsSynced(planInstance)
            }

            if (response.statusCode == 420) {
                sendUnsyncedPlanInstances.planInstanceDataMapper.markAsSynced(planInstance)
            }
        }
    }

    @Inject
    lateinit var planInstanceRepository: PlanInstanceRepository
    @Inject
    lateinit var planInstanceRequester: PlanInstanceRequester
    @Inject
    lateinit var planInstanceDataMapper: PlanInstanceDataMapper
    @Inject
    lateinit var activityDataMapper: ActivityDataMapper

    // Writes the remote id into the plan instance row selected by its local _id, then records it
    // through SetRemotePlanInstanceId. An id of 0 or -5 throws before either write happens.
    suspend fun updateRemoteIds(planInstance: PlanInstance, remotePlanInstanceId: Long) {
        val mapper = planInstanceDataMapper
        if (remotePlanInstanceId <= 0L) {
            throw Throwable("Invalid plan instance remote id : $remotePlanInstanceId")
        }
        val values = ContentValues()
        values.put("plan_inst_id", remotePlanInstanceId)
        val localId = planInstance.localId!!
        UpdatePlanInstance(values, mapper.buildSelection("_id", localId), mapper.buildSelectionArgs(localId)).execute()
        SetRemotePlanInstanceId(planInstance, remotePlanInstanceId).execute()
    }

    override fun call(singleSubscriber: SingleSubscriber<in Number>) {
        val logTimeAction = OnSuccessLogTimeFactory.newLogTimeSubscriber(
            singleSubscriber,
            "singleSubscriber",
            singleSubscriber,
            "user unsynced plan instances synced"
        )
        val onError = OnSyncError(singleSubscriber)
        // runBlocking holds the subscribing thread until this block and its child coroutines
        // finish, which lets the suspend calls run inside the synchronous OnSubscribe.call.
        runBlocking {
            try {
                val allDirtyParentDirtyPlanInstance =
                    planInstanceRepository.findDirtyWithRemoteElraLor()

                // Instances are sent concurrently and share only the injected fields. An exception
                // that escapes forEachParallel skips the success action and goes to the catch
                // below.
                allDirtyParentDirtyPlanInstance.forEachParallel {
                    sendUnsyncedPlanInstance(this@SendUnsyncedPlanInstances,it)
                }
                // The subscriber is signalled through this action only after forEachParallel has
                // returned.
                logTimeAction.call()
            } catch (throwable: Throwable){
                Logger.error(throwable)
                onError.call(throwable)
            }
        }

    }
}
