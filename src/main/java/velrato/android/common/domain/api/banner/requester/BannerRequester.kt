/*
 * Fetches banners by running whatever ApiRequest it is given through ApiRequester's
 * executeApiRequest.
 */
package velrato.android.common.domain.api.banner.requester

import velrato.android.common.data.api.request.ApiRequest
import velrato.android.common.data.api.requester.ApiRequester
import velrato.android.common.domain.api.banner.response.BannerApiResponseParser
import velrato.android.common.domain.model.banner.BannerMapper
import javax.inject.Inject

class BannerRequester @Inject constructor() : ApiRequester() {

    @Inject lateinit var apiResponseParser: BannerApiResponseParser
    @Inject lateinit var bannerMapper: BannerMapper

    /**
     * Returns the result of executeApiRequest as it is, with no parsing or mapping here.
     */
    fun get(request: ApiRequest) = executeApiRequest(request)
}
