/*
 * Parses a V0 reply whose result key holds a single club object rather than a list. getResults
 * wraps it in a one-item list, or returns an empty list when result is null, so it fits list-based
 * handling.
 */
package velrato.android.common.domain.api.club.response

import velrato.android.common.data.api.response.BaseApiResponse
import velrato.android.common.data.json.ApiResponseParser
import velrato.android.common.domain.api.club.jsonmodel.ClubV1JsonModel
import javax.inject.Inject

class ClubV0SingleApiResponseParser @Inject constructor() :
        ApiResponseParser<ClubV0SingleApiResponseParser.ClubV0SingleApiResponse, ClubV1JsonModel>(ClubV0SingleApiResponse::class.java) {

    class ClubV0SingleApiResponse : BaseApiResponse<ClubV1JsonModel>() {
        var result: ClubV1JsonModel? = null
        override fun getResults() = listOfNotNull(result)
    }
}
