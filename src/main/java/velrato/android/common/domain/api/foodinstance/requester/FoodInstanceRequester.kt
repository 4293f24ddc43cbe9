/*
 * Fetches food instances from the API and maps each JSON item to a model, letting an optional
 * listener process the list before the Single emits it. The GET carries the FOOD_INSTANCE sync
 * timestamp from CommonSyncTimestampTracker, in seconds. The remaining methods pass single
 * requests or lists of Singles on to the base requester or the zipSingles extension.
 */
package velrato.android.common.domain.api.foodinstance.requester

import velrato.android.common.data.api.request.ApiRequest
import velrato.android.common.data.api.requester.ApiRequester
import velrato.android.common.data.api.response.ApiResponse
import velrato.android.common.domain.api.foodinstance.request.FoodInstanceApiRequestGet
import velrato.android.common.domain.model.foodinstance.FoodInstance
import velrato.android.common.domain.model.foodinstance.FoodInstanceMapper
import velrato.android.common.domain.sync.CommonSyncTimestampTracker
import velrato.android.common.domain.sync.task.foodinstance.ItemsDownLoadedListener
import velrato.android.common.extensions.zipSingles
import org.json.JSONObject
import rx.Single
import javax.inject.Inject

open class FoodInstanceRequester @Inject constructor() : ApiRequester() {

    @Inject lateinit var mapper: FoodInstanceMapper

    /**
     * Kept until replaced by setListener; while null, a Single of 0 is waited on instead of the
     * listener's Single, so the list is emitted right after mapping.
     */
    private var listener: ItemsDownLoadedListener<FoodInstance>? = null

    fun setListener(listener: ItemsDownLoadedListener<FoodInstance>) {
        this.listener = listener
    }

    /** The instances changed since the last food instance sync; a set listener handles them before they are emitted. */
    fun getFoodInstances(): Single<List<FoodInstance>> = executeApiRequest(FoodInstanceApiRequestGet(
        CommonSyncTimestampTracker.getTimestamp(CommonSyncTimestampTracker.Options.FOOD_INSTANCE).seconds)).map { response ->
        val result = JSONObject(response.body).optJSONArray("result")
        // A missing result array gives an empty list; otherwise index i maps the i-th element, so
        // a length of 3 yields three instances. The !! cannot fail, because length 0 is used
        // whenever result is null.
        List(result?.length() ?: 0) { mapper.fromJson(result!!.getJSONObject(it)) }
    }.flatMap { items -> (listener?.onItemsDownloaded(items) as Single<*>? ?: Single.just(0)).map { items } }

    fun executeRequest(request: ApiRequest): Single<ApiResponse> = executeApiRequest(request)

    fun zipSingles(singles: List<Single<*>>) = batch(singles)

    fun send(request: ApiRequest): Single<ApiResponse> = executeApiRequest(request)

    fun sendAll(singles: List<Single<Any>>): Any = singles.zipSingles()
}
