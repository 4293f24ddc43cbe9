/*
 * Parses a social update detail response, which carries at most one SocialUpdateJsonModel rather
 * than a list.
 */
package velrato.android.common.domain.api.socialupdate.response

import velrato.android.common.data.api.response.BaseApiResponse
import velrato.android.common.data.json.ApiResponseParser
import velrato.android.common.domain.api.socialupdate.jsonmodel.SocialUpdateJsonModel
import javax.inject.Inject

class SocialUpdateDetailApiResponseParser @Inject constructor() :
        ApiResponseParser<SocialUpdateDetailApiResponseParser.SocialUpdateDetailApiResponse, SocialUpdateJsonModel>(SocialUpdateDetailApiResponse::class.java) {

    class SocialUpdateDetailApiResponse : BaseApiResponse<SocialUpdateJsonModel>() {
        var result: SocialUpdateJsonModel? = null
        /**
         * listOfNotNull fits the single result into the list that getResults returns: a missing
         * result gives an empty list, and a present one gives a list of one.
         */
        override fun getResults() = listOfNotNull(result)
    }
}
