package velrato.android.common.data.api.requester

import velrato.android.common.data.api.ApiClient
import velrato.android.common.data.api.request.ApiRequest
import velrato.android.common.data.api.response.ApiResponse
import rx.Single
import javax.inject.Inject

open class ApiRequester {

    @Inject
    lateinit var apiClient: ApiClient

    open fun executeApiRequest(request: ApiRequest): Single<ApiResponse> = apiClient.execute(request)
}
