package velrato.android.common.domain.api.userprofile.requester

import velrato.android.common.data.api.requester.ApiRequester
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.api.usercompact.response.UserCompactApiResponseParser
import velrato.android.common.domain.api.userprofile.response.UserProfileApiResponseParser
import velrato.android.common.domain.model.usercompact.UserCompactMapper
import velrato.android.common.domain.model.userprofile.UserProfileMapper
import javax.inject.Inject

class UserProfileRequester @Inject constructor() : ApiRequester() {
    @Inject lateinit var userProfileApiResponseParser: UserProfileApiResponseParser
    @Inject lateinit var userProfileMapper: UserProfileMapper
    @Inject lateinit var userCompactApiResponseParser: UserCompactApiResponseParser
    @Inject lateinit var userCompactMapper: UserCompactMapper
    @Inject lateinit var userDetails: UserDetails
}
