/*
 * Runs a given request, such as ClubAppSettingsApiRequestGet, through the base requester. It
 * returns the result without parsing or mapping it.
 */
package velrato.android.common.domain.api.clubsettings.requester

import velrato.android.common.data.api.request.ApiRequest
import velrato.android.common.data.api.requester.ApiRequester
import velrato.android.common.domain.api.clubsettings.response.ClubAppSettingsApiResponseParser
import velrato.android.common.domain.model.club.appsettings.ClubAppSettingsMapper
import javax.inject.Inject

class ClubAppSettingsRequester @Inject constructor() : ApiRequester() {

    @Inject lateinit var apiResponseParser: ClubAppSettingsApiResponseParser
    @Inject lateinit var mapper: ClubAppSettingsMapper

    fun get(request: ApiRequest) = executeApiRequest(request)
}
