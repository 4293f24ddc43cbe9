/*
 * Parses a social update response whose result is a JSON array, and hands every element back as a
 * SocialUpdateJsonModel through getResults.
 */
package velrato.android.common.domain.api.socialupdate.response

import velrato.android.common.data.api.response.BaseApiResponse
import velrato.android.common.data.json.ApiResponseParser
import velrato.android.common.domain.api.socialupdate.jsonmodel.SocialUpdateJsonModel
import javax.inject.Inject

class SocialUpdateApiResponseParser @Inject constructor() :
        ApiResponseParser<SocialUpdateApiResponseParser.SocialUpdateApiResponse, SocialUpdateJsonModel>(SocialUpdateApiResponse::class.java) {

    class SocialUpdateApiResponse : BaseApiResponse<SocialUpdateJsonModel>() {
        /**
         * Starts as an empty list, so a response without this field yields no results.
         */
        var result: List<SocialUpdateJsonModel> = listOf()
        override fun getResults() = result
    }
}
