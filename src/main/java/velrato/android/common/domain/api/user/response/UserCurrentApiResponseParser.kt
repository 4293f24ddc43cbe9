/*
 * Parser for the current-user response. It is typed to UserCurrentApiResponse and yields
 * UserJsonModel items, and all parsing is left to the ApiResponseParser base.
 */
package velrato.android.common.domain.api.user.response

import velrato.android.common.data.json.ApiResponseParser
import velrato.android.common.domain.api.user.jsonmodel.UserJsonModel
import javax.inject.Inject

class UserCurrentApiResponseParser @Inject constructor() :
        ApiResponseParser<UserCurrentApiResponse, UserJsonModel>(UserCurrentApiResponse::class.java)
