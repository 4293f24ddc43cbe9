/*
 * Parses a response whose result is a JSON array of compact users. Each element comes back as a
 * UserCompactJsonModel through getResults.
 */
package velrato.android.common.domain.api.usercompact.response

import velrato.android.common.data.api.response.BaseApiResponse
import velrato.android.common.data.json.ApiResponseParser
import velrato.android.common.domain.api.usercompact.jsonmodel.UserCompactJsonModel
import javax.inject.Inject

class UserCompactApiResponseParser @Inject constructor() :
        ApiResponseParser<UserCompactApiResponseParser.UserCompactApiResponse, UserCompactJsonModel>(UserCompactApiResponse::class.java) {

    class UserCompactApiResponse : BaseApiResponse<UserCompactJsonModel>() {
        /**
         * Starts empty, so a response without result yields an empty list.
         */
        var result: List<UserCompactJsonModel> = listOf()
        override fun getResults() = result
    }
}
