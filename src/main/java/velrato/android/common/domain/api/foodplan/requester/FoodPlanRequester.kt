/*
 * Gives two ways to reach the food plan API. getFoodPlans calls the Retrofit client directly as a
 * suspend function. send and sendAll go through the RxJava path of the base requester and the
 * zipSingles extension. Both injected fields must be set before getFoodPlans is called.
 */
package velrato.android.common.domain.api.foodplan.requester

import velrato.android.common.data.api.RetrofitApiClient
import velrato.android.common.data.api.request.ApiRequest
import velrato.android.common.data.api.requester.ApiRequester
import velrato.android.common.data.api.response.ApiResponse
import velrato.android.common.domain.api.foodplan.response.FoodPlanGetResponse
import velrato.android.common.domain.model.foodplan.FoodPlanMapper
import velrato.android.common.domain.sync.CommonSyncTimestampTracker
import velrato.android.common.extensions.zipSingles
import retrofit2.Response
import rx.Single
import javax.inject.Inject

open class FoodPlanRequester @Inject constructor() : ApiRequester() {

    @Inject lateinit var mapper: FoodPlanMapper
    @Inject lateinit var retrofitApiClient: RetrofitApiClient

    /**
     * Passes the stored FOOD_PLAN sync timestamp, in seconds, as sync_from; client_user_id and
     * club_id keep their null defaults and are not sent.
     */
    open suspend fun getFoodPlans(): Response<FoodPlanGetResponse> = retrofitApiClient.foodPlanApi.get(
            CommonSyncTimestampTracker.getTimestamp(CommonSyncTimestampTracker.Options.FOOD_PLAN).seconds)

    fun send(request: ApiRequest): Single<ApiResponse> = executeApiRequest(request)

    fun sendAll(singles: List<Single<Any>>): Any = singles.zipSingles()
}
