/*
 * Runs food-definition requests through the base requester and maps each object in a reply's
 * result array to a FoodDefinition with the injected mapper. getUsed wraps the used-definitions
 * fetch as a Single.OnSubscribe. createRequestBody builds the JSON for a definition PUT.
 */
package velrato.android.common.domain.api.fooddefinition.requester

import velrato.android.common.data.api.request.ApiRequest
import velrato.android.common.data.api.requester.ApiRequester
import velrato.android.common.data.api.response.ApiResponse
import velrato.android.common.domain.api.JsonObject
import velrato.android.common.domain.api.fooddefinition.request.FoodDefinitionApiRequestGetUsed
import velrato.android.common.domain.model.fooddefinition.FoodDefinition
import velrato.android.common.domain.model.fooddefinition.FoodDefinitionMapper
import org.json.JSONObject
import rx.Single
import javax.inject.Inject

open class FoodDefinitionRequester @Inject constructor() : ApiRequester() {

    @Inject lateinit var mapper: FoodDefinitionMapper

    /** The definitions in the response's "result" array. */
    fun request(request: ApiRequest): Single<MutableList<FoodDefinition>> = executeApiRequest(request).map { response ->
        val result = JSONObject(response.body).optJSONArray("result")
        // A missing result array gives size 0, so the lambda never runs; that is why the !! holds
        // whenever it does run.
        MutableList(result?.length() ?: 0) { mapper.fromJson(result!!.getJSONObject(it)) }
    }

    /**
     * The request starts only when the OnSubscribe is invoked, and its success or error goes to
     * that subscriber.
     */
    fun getUsed(): Single.OnSubscribe<List<FoodDefinition>> = Single.OnSubscribe { request(FoodDefinitionApiRequestGetUsed()).subscribe(it) }

    fun executeRequest(request: ApiRequest): Single<ApiResponse> = executeApiRequest(request)

    fun createRequestBody(foodDefinition: FoodDefinition): JSONObject = JsonObject()
        .putString("id", foodDefinition.remoteId)
        .putString("name", foodDefinition.name)
        .putString("image", foodDefinition.imageFilename)
        .putInt("status", foodDefinition.status)
}
