/*
 * Uploads food instances that were never sent or were changed locally, then stores the server's
 * answer for each one. call queries the matching rows and maps the list through
 * SendFoodInstancesAsPutRequests, which builds one PUT per instance and hands them all to the
 * requester together. Each response is parsed by UpdateLocalFoodInstanceWithRemoteId, which writes
 * the returned inst_id locally or removes the row when no id can be read. The injected requester,
 * dataMapper and repository must be set before call runs.
 */
package velrato.android.common.domain.sync.task.foodinstance

import velrato.android.common.data.api.response.ApiResponse
import velrato.android.common.data.db.SqlQueryBuilder
import velrato.android.common.domain.api.foodinstance.request.FoodInstanceApiRequestPut
import velrato.android.common.domain.api.foodinstance.requestbody.FoodInstanceJsonRequestBody
import velrato.android.common.domain.api.foodinstance.requester.FoodInstanceRequester
import velrato.android.common.domain.db.foodinstance.FoodInstanceDataMapper
import velrato.android.common.domain.db.foodinstance.FoodInstanceRepository
import velrato.android.common.domain.model.foodinstance.FoodInstance
import velrato.android.common.domain.sync.OnSuccessLogTime
import velrato.android.common.domain.sync.OnSyncError
import velrato.android.logging.Logger
import org.json.JSONException
import org.json.JSONObject
import rx.Single
import rx.SingleSubscriber
import rx.functions.Func1
import javax.inject.Inject

/**
 * This class is responsible for sending any locally created / edited / deleted food instances
 * to the server.
 * If the server returns no remote id for a food instance, it is deleted locally.
 */
class SendUnsyncedFoodInstances @Inject constructor() : Single.OnSubscribe<Long> {

    /**
     * Set by injection after construction; reading any of these three fields before then throws
     * UninitializedPropertyAccessException.
     */
    @Inject lateinit var requester: FoodInstanceRequester
    @Inject lateinit var dataMapper: FoodInstanceDataMapper
    @Inject lateinit var repository: FoodInstanceRepository

    override fun call(singleSubscriber: SingleSubscriber<in Long>) {
        val onError = OnSyncError(singleSubscriber)
        val onSuccess = OnSuccessLogTime<Any>(singleSubscriber, "unsynced food instances synced")

        // Picks rows with no remote id that are not deleted, plus every dirty row whatever its
        // deleted flag, but only rows that have a food_id, oldest edit first.
        val sqlQueryBuilder = SqlQueryBuilder()
            .raw(
                "SELECT * FROM food_instance " +
                    "WHERE ((inst_id is null and deleted=0) OR dirty = 1) " +
                    "AND (food_id != \"\"  AND food_id IS NOT NULL) " +
                    "ORDER BY timestamp_edit"
            )

        repository.queryFoodInstances(sqlQueryBuilder.build()).map(SendFoodInstancesAsPutRequests()).subscribe(onSuccess, onError)
    }

    /**
     * This class sends all of the food instances to the server.
     */
    inner class SendFoodInstancesAsPutRequests : Func1<List<FoodInstance>, Any> {

        override fun call(foodInstances: List<FoodInstance>): Any {
            val singlesToSendAsynchronously = ArrayList<Single<Any>>()

            for (foodInstance in foodInstances) {
                val request = FoodInstanceApiRequestPut(FoodInstanceJsonRequestBody(foodInstance))
                // The response is mapped to a local write for this same instance, so each Single
                // pairs one upload with its own follow-up.
                val update = requester.send(request).map(UpdateLocalFoodInstanceWithRemoteId(foodInstance))
                singlesToSendAsynchronously.add(update)
            }

            return requester.sendAll(singlesToSendAsynchronously)
        }

        open inner class UpdateLocalFoodInstanceWithRemoteId(private val foodInstance: FoodInstance) : Func1<ApiResponse, Any> {

            @Suppress("VARIABLE_WITH_REDUNDANT_INITIALIZER")
            override fun call(response: ApiResponse): Any {
                var instanceRemoteId: Long? = null
                try {
                    val body = response.body
                    // Logging happens only once the body parses and holds a result object, so a
                    // malformed response logs just the exception.
                    val result = JSONObject(body).getJSONObject("result")
                    Logger.debug(response.url, "Request URL")
                    Logger.debug(body, "Response JSON")
                    instanceRemoteId = result.getLong("inst_id")
                } catch (e: JSONException) {
                    Logger.error(e)
                }

                // Example: a body of {"result":{"inst_id":42}} stores 42 as the remote id, while
                // {"result":{}} makes getLong throw, so the instance is deleted locally.
                return if (instanceRemoteId == null) {
                    dataMapper.deleteFoodInstance(foodInstance)
                } else {
                    dataMapper.updateRemoteId(foodInstance, instanceRemoteId)
                }
            }
        }
    }
}
