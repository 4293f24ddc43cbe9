/*
 * Parses a single-profile response and exposes its one UserProfileJsonModel through getResults.
 */
package velrato.android.common.domain.api.userprofile.response

import velrato.android.common.data.api.response.BaseApiResponse
import velrato.android.common.data.json.ApiResponseParser
import velrato.android.common.domain.api.userprofile.jsonmodel.UserProfileJsonModel
import javax.inject.Inject

class UserProfileApiResponseParser @Inject constructor() :
        ApiResponseParser<UserProfileApiResponseParser.UserProfileApiResponse, UserProfileJsonModel>(UserProfileApiResponse::class.java) {

    class UserProfileApiResponse : BaseApiResponse<UserProfileJsonModel>() {
        var result: UserProfileJsonModel? = null
        /**
         * A missing result gives an empty list, and a present one gives a list of one.
         */
        override fun getResults() = listOfNotNull(result)
    }
}
