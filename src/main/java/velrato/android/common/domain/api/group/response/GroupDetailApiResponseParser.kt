/*
 * Parses a single-group reply into GroupDetailApiResponse. Its getResults wraps the one result in
 * a list, so list-based steps can use it; a null result gives an empty list.
 */
package velrato.android.common.domain.api.group.response

import velrato.android.common.data.api.response.BaseApiResponse
import velrato.android.common.data.json.ApiResponseParser
import velrato.android.common.domain.api.group.jsonmodel.GroupJsonModel
import javax.inject.Inject

class GroupDetailApiResponseParser @Inject constructor() :
        ApiResponseParser<GroupDetailApiResponseParser.GroupDetailApiResponse, GroupJsonModel>(GroupDetailApiResponse::class.java) {

    class GroupDetailApiResponse : BaseApiResponse<GroupJsonModel>() {
        var result: GroupJsonModel? = null
        override fun getResults() = listOfNotNull(result)
    }
}
