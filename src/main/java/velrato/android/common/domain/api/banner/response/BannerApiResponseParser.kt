/*
 * Moshi parser for banner replies: the body is read into BannerApiResponse, whose result list
 * becomes the parsed banners.
 */
package velrato.android.common.domain.api.banner.response

import velrato.android.common.data.api.response.BaseApiResponse
import velrato.android.common.data.json.ApiResponseParser
import velrato.android.common.domain.api.banner.jsonmodel.BannerJsonModel
import javax.inject.Inject

class BannerApiResponseParser @Inject constructor() :
        ApiResponseParser<BannerApiResponseParser.BannerApiResponse, BannerJsonModel>(BannerApiResponse::class.java) {

    class BannerApiResponse : BaseApiResponse<BannerJsonModel>() {
        /**
         * Filled from the "result" key and starts as an empty list.
         */
        var result: List<BannerJsonModel> = listOf()
        override fun getResults() = result
    }
}
