/*
 * Sends food portions to the server as batched PUT requests and reports the outcome to the given
 * SingleSubscriber. Each portion first loads its parent definition by local id, and only a
 * definition with a remoteId leads to a request. A reply's portion_id is stored as the portion's
 * remote id. An unreadable reply, or a not-found or rejected HttpError, deletes the local portion.
 */
package velrato.android.common.domain.sync.task.fooddefinition

import velrato.android.activity_core.domain.db.activity.select
import velrato.android.common.data.api.errorhandling.HttpError
import velrato.android.common.data.api.response.ApiResponse
import velrato.android.common.data.db.MapCursorToEntitiesFunction
import velrato.android.common.data.db.SqlQueryBuilder
import velrato.android.common.domain.api.foodportion.request.FoodPortionApiRequestPut
import velrato.android.common.domain.api.foodportion.requestbody.FoodPortionJsonRequestBody
import velrato.android.common.domain.api.foodportion.requester.FoodPortionRequester
import velrato.android.common.domain.db.fooddefinition.FoodDefinitionRepository
import velrato.android.common.domain.db.foodportion.FoodPortionDataMapper
import velrato.android.common.domain.db.foodportion.FoodPortionRepository
import velrato.android.common.domain.db.foodportion.operation.DeleteFoodPortion
import velrato.android.common.domain.db.foodportion.operation.SetRemoteId
import velrato.android.common.domain.model.fooddefinition.FoodDefinition
import velrato.android.common.domain.model.foodportion.FoodPortion
import velrato.android.common.domain.sync.OnSuccessLogTime
import velrato.android.common.domain.sync.OnSyncError
import velrato.android.logging.Logger
import javax.inject.Inject
import org.json.JSONException
import org.json.JSONObject
import rx.Single
import rx.SingleSubscriber
import rx.functions.Func1

class SendUnSyncedFoodPortions @Inject constructor() : Single.OnSubscribe<Long> {

    @Inject lateinit var repository: FoodPortionRepository
    @Inject lateinit var requester: FoodPortionRequester
    @Inject lateinit var dataMapper: FoodPortionDataMapper
    @Inject lateinit var foodDefinitionRepository: FoodDefinitionRepository

    override fun call(singleSubscriber: SingleSubscriber<in Long>) {
        val onSuccessLogTime = OnSuccessLogTime<Any>(singleSubscriber, "unsynced food portions synced")
        val onSyncError = OnSyncError(singleSubscriber)

        val portionsQuery = SqlQueryBuilder()
        // AND binds tighter than OR, so every row with a null portion_id is picked. Rows with
        // portion_id 100 are picked only when the joined definition has a url_id. The LEFT JOIN
        // keeps portions that have no matching definition.
        portionsQuery.raw("SELECT p.* FROM food_portion p LEFT JOIN food_definition d ON p.local_food_id = d._id WHERE p.portion_id is null OR p.portion_id = 100 AND d.url_id is not NULL")
        // MapCursorToEntitiesFunction turns the cursor into one list, which is sent as a single
        // batch.
        select(portionsQuery.build()).map(MapCursorToEntitiesFunction(repository.mapper)).flatMap(SendFoodPortionsAsPutRequests()).subscribe(onSuccessLogTime, onSyncError)
    }

    inner class SendFoodPortionsAsPutRequests : Func1<List<FoodPortion>, Single<*>> {
        override fun call(foodPortionList: List<FoodPortion>): Single<*> {
            // The list is presized to the portion count. Each entry looks up the parent definition
            // by refLocalFoodId before deciding whether to send.
            val batchRequests = foodPortionList.mapTo(ArrayList<Single<*>>(foodPortionList.size)) { foodPortion ->
                foodDefinitionRepository.getFoodDefinitionById(foodPortion.refLocalFoodId)
                        .flatMap(PutFoodPortionAction(foodPortion))
            }
            return requester.batch(batchRequests)
        }

        inner class PutFoodPortionAction(val foodPortion: FoodPortion) : Func1<FoodDefinition?, Single<*>> {
            override fun call(foodDefinition: FoodDefinition?): Single<*> {
                // Result used when nothing is sent: with a missing definition, or one without a
                // remoteId, the portion is left untouched.
                var superSingle: Single<*> = Single.just(0)

                if (foodDefinition != null && foodDefinition.remoteId != null) {
                    val putSingle = requester.execute<ApiResponse>(FoodPortionApiRequestPut(FoodPortionJsonRequestBody(foodPortion), foodDefinition))
                            .flatMap(UpdateLocalFoodPortionWithRemoteId(foodPortion))
                    // Every error other than a not-found or rejected HttpError, including
                    // non-HttpErrors, becomes 0 and keeps the portion.
                    superSingle = putSingle.onErrorResumeNext { error ->
                        if ((error as? HttpError)?.isNotFoundOrRejected == true) {
                            DeleteFoodPortion(foodPortion).toSingle()
                        } else {
                            Single.just(0)
                        }
                    }
                }

                return superSingle
            }
        }
    }

    /**
     * Parses result.portion_id from the PUT reply, widens it from Int to Long, and saves it
     * through SetRemoteId.
     */
    inner class UpdateLocalFoodPortionWithRemoteId(val foodPortion: FoodPortion) : Func1<ApiResponse, Single<*>> {
        override fun call(response: ApiResponse): Single<*> {
            return try {
                val jsonAsString = response.body
                val responseJson = JSONObject(jsonAsString)
                val data = responseJson.getJSONObject("result")
                val newExternalId = data.getInt("portion_id")
                val remoteId = newExternalId.toLong()

                // The flatMap passes the updated row count through unchanged.
                SetRemoteId(foodPortion, remoteId).toSingle().flatMap { rowsUpdated -> Single.just(rowsUpdated) }
            } catch (e: JSONException) {
                Logger.error(e)
                // A reply without a readable result.portion_id deletes the local portion.
                DeleteFoodPortion(foodPortion).toSingle()
            }

        }
    }
}
