/*
 * Parses a V0 club reply whose result key holds a list of clubs. The inner response class names
 * that key and returns the list through getResults.
 */
package velrato.android.common.domain.api.club.response

import velrato.android.common.data.api.response.BaseApiResponse
import velrato.android.common.data.json.ApiResponseParser
import velrato.android.common.domain.api.club.jsonmodel.ClubV1JsonModel
import javax.inject.Inject

class ClubV0ApiResponseParser @Inject constructor() :
        ApiResponseParser<ClubV0ApiResponseParser.ClubV0ApiResponse, ClubV1JsonModel>(ClubV0ApiResponse::class.java) {

    class ClubV0ApiResponse : BaseApiResponse<ClubV1JsonModel>() {
        var result: List<ClubV1JsonModel> = listOf()
        override fun getResults() = result
    }
}
