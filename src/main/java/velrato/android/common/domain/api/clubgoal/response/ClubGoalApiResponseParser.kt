/*
 * Parses a club-goal reply whose result key lists the goals. The inner response class names that
 * key and returns the list through getResults.
 */
package velrato.android.common.domain.api.clubgoal.response

import velrato.android.common.data.api.response.BaseApiResponse
import velrato.android.common.data.json.ApiResponseParser
import velrato.android.common.domain.api.clubgoal.ClubGoalJsonModel
import javax.inject.Inject

class ClubGoalApiResponseParser @Inject constructor() :
        ApiResponseParser<ClubGoalApiResponseParser.ClubGoalApiResponse, ClubGoalJsonModel>(ClubGoalApiResponse::class.java) {

    class ClubGoalApiResponse : BaseApiResponse<ClubGoalJsonModel>() {
        var result: List<ClubGoalJsonModel> = listOf()
        override fun getResults() = result
    }
}
