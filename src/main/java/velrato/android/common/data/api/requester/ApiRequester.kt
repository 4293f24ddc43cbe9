package velrato.android.common.data.api.requester

import velrato.android.common.data.ZipSinglesAction
import velrato.android.common.data.api.ApiClient
import velrato.android.common.data.api.request.ApiRequest
import velrato.android.common.data.api.response.ApiResponse
import rx.Single
import javax.inject.Inject

open class ApiRequester {

    @Inject
    lateinit var apiClient: ApiClient

    open fun executeApiRequest(request: ApiRequest): Single<ApiResponse> = apiClient.execute(request)

    /** Runs the request; the caller names the type it reads the response as. */
    @Suppress("UNCHECKED_CAST")
    fun <T> execute(request: ApiRequest): Single<T> = executeApiRequest(request) as Single<T>

    /** Runs the singles side by side; emits their count once all succeed. */
    fun batch(singles: List<Single<*>>): Single<Int> = Single.create(ZipSinglesAction(singles))
}
