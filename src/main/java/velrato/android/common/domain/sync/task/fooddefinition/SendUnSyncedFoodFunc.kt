package velrato.android.common.domain.sync.task.fooddefinition

import velrato.android.common.data.api.errorhandling.HttpError
import velrato.android.common.data.api.response.ApiResponse
import velrato.android.common.domain.model.fooddefinition.FoodDefinition
import velrato.android.common.domain.model.foodportion.FoodPortion
import org.json.JSONObject
import rx.Single
import rx.functions.Func1

internal class SendUnSyncedFoodFunc : Func1<Any?, Any> {
    /**
     * The index of this function.
     */
    private val index: Int

    /**
     * The owner of this function.
     */
    private val owner: Any

    /**
     * The item that was owned.
     */
    private val item: Any

    /**
     * Index 0 marks a sent food definition whose remote ids are stored locally once the request
     * completes.
     */
    constructor(foodDefinitions: SendUnSyncedFoodDefinitions, definition: FoodDefinition) {
        index = 0
        owner = foodDefinitions
        item = definition
    }

    /**
     * Index 1 handles a failed food portion PUT request, where the incoming value is the error.
     */
    constructor(foodPortions: SendUnSyncedFoodPortions, putAction: SendUnSyncedFoodPortions.SendFoodPortionsAsPutRequests.PutFoodPortionAction) {
        index = 1
        owner = foodPortions
        item = putAction
    }

    /**
     * The value type depends on index: an ApiResponse for 0, whose result holds the remote ids, a Throwable
     * otherwise; a value of another type there throws ClassCastException.
     */
    override fun call(value: Any?): Any {
        when (index) {
            0 -> {
                val foodDefinitions = owner as SendUnSyncedFoodDefinitions
                val definition: FoodDefinition = item as FoodDefinition
                val data = JSONObject((value as ApiResponse).body).getJSONObject("result")
                return foodDefinitions.dataMapper.setRemoteDefinitionId(definition, data.getString("id"), data.getString("url_id"))
            }
            else -> {
                // Delete the local foodPortion when it is not found on the server.
                val foodPortions = owner as SendUnSyncedFoodPortions
                val putAction = item as SendUnSyncedFoodPortions.SendFoodPortionsAsPutRequests.PutFoodPortionAction
                val throwable = value as Throwable
                val foodPortion: FoodPortion = putAction.foodPortion

                // Only a not-found or rejected HTTP error deletes the local portion; any other
                // failure leaves it and emits 0.
                val isConflict = throwable is HttpError && throwable.isNotFoundOrRejected

                return if (isConflict) foodPortions.dataMapper.deleteFoodPortion(foodPortion) else Single.just(
                    0
                )

            }
        }
    }
}
