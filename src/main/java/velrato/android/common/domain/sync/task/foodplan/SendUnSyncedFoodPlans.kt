/*
 * Uploads every dirty food plan as a PUT and stores the plan_id the server returns for each one.
 * call reads the dirty rows through the repository. SendFoodPlansAsPutRequests turns them into one
 * request Single per plan and passes them all to the requester, and SetRemoteId writes each
 * returned id through dataMapper. requester and repository are injected after construction and
 * must be set before call.
 */
package velrato.android.common.domain.sync.task.foodplan

import velrato.android.activity_core.domain.db.activity.create
import velrato.android.common.data.api.response.ApiResponse
import velrato.android.common.domain.api.foodplan.request.FoodPlanApiRequestPut
import velrato.android.common.domain.api.foodplan.requestbody.FoodPlanJsonRequestBody
import velrato.android.common.domain.api.foodplan.requester.FoodPlanRequester
import velrato.android.common.domain.db.foodplan.FoodPlanDataMapper
import velrato.android.common.domain.db.foodplan.FoodPlanRepository
import velrato.android.common.domain.model.foodplan.FoodPlan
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
 * This class is responsible for sending any locally created / edited / deleted food plans
 * to the server.
 */
class SendUnSyncedFoodPlans @Inject constructor() : Single.OnSubscribe<Long> {

    @Inject lateinit var requester: FoodPlanRequester
    @Inject lateinit var repository: FoodPlanRepository

    /**
     * Constructed in init and left public and mutable, so it can be replaced before call.
     */
    var dataMapper: FoodPlanDataMapper

    init {
        dataMapper = FoodPlanDataMapper()
    }

    override fun call(singleSubscriber: SingleSubscriber<in Long>) {
        val onError = OnSyncError(singleSubscriber)
        val onSuccess = OnSuccessLogTime<Any>(singleSubscriber, "unsynced food plans synced")

        // Dirty plans, oldest edit first; every column is read, since the PUT body carries the
        // whole plan.
        val sqlQueryBuilder = create()
            .from("food_plan")
            .where("dirty").equalTo(1)
            .orderBy("timestamp_edit")


        // Errors from the query or from building the requests go to OnSyncError; the success
        // callback gets what sendAll returns.
        repository.queryFoodPlans(sqlQueryBuilder.build()).map(SendFoodPlansAsPutRequests()).subscribe(onSuccess, onError)
    }

    /**
     * This class sends all of the food plans to the server.
     */
    inner class SendFoodPlansAsPutRequests : Func1<List<FoodPlan?>, Any> {

        override fun call(foodPlans: List<FoodPlan?>): Any {
            val singlesToSendAsynchronously = ArrayList<Single<Any>>()

            for (foodPlan in foodPlans) {
                // Each list entry must be non-null; a null plan throws at the !! and ends the
                // whole mapping.
                val request = FoodPlanApiRequestPut(FoodPlanJsonRequestBody(foodPlan!!))
                val update = requester.send(request).map(SetRemoteId(foodPlan))
                singlesToSendAsynchronously.add(update)
            }
            return requester.sendAll(singlesToSendAsynchronously)
        }

        inner class SetRemoteId(private val foodPlan: FoodPlan) : Func1<ApiResponse, Any> {

            @Suppress("VARIABLE_WITH_REDUNDANT_INITIALIZER")
            override fun call(response: ApiResponse): Any {
                var foodPlanRemoteId: Long? = null
                try {
                    val body = response.body
                    val result = JSONObject(body).getJSONObject("result")
                    Logger.debug(response.url, "Request URL")
                    Logger.debug(body, "Response JSON")
                    // Example: {"result":{"plan_id":7}} sets remote id 7, while a missing plan_id
                    // is only logged, leaving the id null, so the !! below throws and no id is
                    // stored.
                    foodPlanRemoteId = result.getLong("plan_id")
                } catch (e: JSONException) {
                    Logger.error(e)
                }

                return dataMapper.setRemoteId(foodPlan, foodPlanRemoteId!!).toSingle()
            }

        }
    }

}
