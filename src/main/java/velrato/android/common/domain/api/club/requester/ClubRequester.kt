/*
 * Requests clubs through the base requester's executeApiRequest. fetchClubs asks for the current
 * user's clubs, parses the reply into JSON models with the list parser, and maps those to Club
 * entities. get and addClub return the raw ApiResponse for the caller to handle.
 */
package velrato.android.common.domain.api.club.requester

import velrato.android.common.data.api.jsonModel.MapJsonModelsToEntities
import velrato.android.common.data.api.request.ApiRequest
import velrato.android.common.data.api.requester.ApiRequester
import velrato.android.common.data.api.response.ApiResponse
import velrato.android.common.data.json.ParseApiResponseToJsonModels
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.api.club.request.ClubAddApiRequestPut
import velrato.android.common.domain.api.club.request.ClubApiRequestGet
import velrato.android.common.domain.api.club.response.ClubV0ApiResponseParser
import velrato.android.common.domain.api.club.response.ClubV0SingleApiResponseParser
import velrato.android.common.domain.model.club.Club
import velrato.android.common.domain.model.club.ClubMapper
import rx.Single
import javax.inject.Inject

open class ClubRequester @Inject constructor() : ApiRequester(), IClubRequester {

    @Inject lateinit var apiResponseParser: ClubV0ApiResponseParser
    @Inject lateinit var apiResponseParserSingle: ClubV0SingleApiResponseParser
    @Inject lateinit var clubMapper: ClubMapper
    @Inject lateinit var userDetails: UserDetails

    /**
     * Runs any request, such as a ClubApiRequestGet for a single club, without parsing the reply.
     */
    fun get(request: ApiRequest): Single<ApiResponse> = executeApiRequest(request)

    /**
     * Both map steps run only when the request succeeds, and an exception thrown by either one
     * reaches subscribers as the Single's error.
     */
    override fun fetchClubs(): Single<List<Club>> = executeApiRequest(ClubApiRequestGet())
            .map(ParseApiResponseToJsonModels(apiResponseParser))
            .map(MapJsonModelsToEntities(clubMapper))

    fun addClub(userId: Long, clubId: Long): Single<ApiResponse> = executeApiRequest(ClubAddApiRequestPut(userId, clubId))
}
