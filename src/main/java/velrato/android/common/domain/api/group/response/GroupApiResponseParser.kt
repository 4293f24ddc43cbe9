/*
 * Tells the shared ApiResponseParser to read replies into GroupApiResponse. getResults hands on
 * that reply's result list of group models, which starts out empty.
 */
package velrato.android.common.domain.api.group.response

import velrato.android.common.data.api.response.BaseApiResponse
import velrato.android.common.data.json.ApiResponseParser
import velrato.android.common.domain.api.group.jsonmodel.GroupJsonModel
import javax.inject.Inject

class GroupApiResponseParser @Inject constructor() :
        ApiResponseParser<GroupApiResponseParser.GroupApiResponse, GroupJsonModel>(GroupApiResponse::class.java) {

    class GroupApiResponse : BaseApiResponse<GroupJsonModel>() {
        var result: List<GroupJsonModel> = listOf()
        override fun getResults() = result
    }
}
