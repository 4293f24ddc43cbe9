/*
 * Runs profile requests through ApiRequester and turns the raw responses into domain objects. A
 * single profile goes through the profile parser and mapper, and a list of users goes through the
 * compact parser and mapper. Every collaborator is a field-injected lateinit, so injection must
 * finish before either method is called, or reading a field throws.
 */
package velrato.android.common.domain.api.userprofile.requester

import rx.Single
import velrato.android.common.data.api.request.ApiRequest
import velrato.android.common.data.api.requester.ApiRequester
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.api.usercompact.response.UserCompactApiResponseParser
import velrato.android.common.domain.api.userprofile.request.UserProfileApiRequestGet
import velrato.android.common.domain.api.userprofile.response.UserProfileApiResponseParser
import velrato.android.common.domain.model.usercompact.UserCompact
import velrato.android.common.domain.model.usercompact.UserCompactMapper
import velrato.android.common.domain.model.userprofile.UserProfile
import velrato.android.common.domain.model.userprofile.UserProfileMapper
import javax.inject.Inject

class UserProfileRequester @Inject constructor() : ApiRequester() {
    /**
     * Used only by retrieveUserProfile.
     */
    @Inject lateinit var userProfileApiResponseParser: UserProfileApiResponseParser
    @Inject lateinit var userProfileMapper: UserProfileMapper
    /**
     * The compact parser and mapper turn each list response from executeRequest into UserCompact
     * objects.
     */
    @Inject lateinit var userCompactApiResponseParser: UserCompactApiResponseParser
    @Inject lateinit var userCompactMapper: UserCompactMapper
    @Inject lateinit var userDetails: UserDetails

    /**
     * Keeps only the first parsed profile, so an empty result maps to a null UserProfile instead
     * of failing the Single.
     */
    fun retrieveUserProfile(userId: Int): Single<UserProfile?> = executeApiRequest(UserProfileApiRequestGet(userId))
            .map { userProfileApiResponseParser.parse(it).firstOrNull()?.let { json -> userProfileMapper.map(json) } }

    /** A request whose result is a list of users (followers, followings, likers). */
    fun executeRequest(request: ApiRequest): Single<List<UserCompact>> = executeApiRequest(request)
            .map { userCompactMapper.mapList(userCompactApiResponseParser.parse(it)) }
}
