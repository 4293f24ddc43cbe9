/*
 * Loads and saves the current user's settings through ApiRequester, with UserSettingsMapper
 * converting between the JSON and UserSettings in both directions.
 */
package velrato.android.common.domain.api.usersettings.requester

import velrato.android.common.data.api.jsonModel.ApiJson
import velrato.android.common.data.api.requester.ApiRequester
import velrato.android.common.data.api.response.ApiResponse
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.api.usersettings.request.UserSettingsApiRequestGet
import velrato.android.common.domain.api.usersettings.request.UserSettingsApiRequestPut
import velrato.android.common.domain.api.usersettings.response.UserSettingsApiResponse
import velrato.android.common.domain.model.usersettings.UserSettings
import velrato.android.common.domain.model.usersettings.UserSettingsMapper
import rx.Single
import javax.inject.Inject

class UserSettingsRequester @Inject constructor() : ApiRequester() {

    @Inject lateinit var mapper: UserSettingsMapper
    @Inject lateinit var userDetails: UserDetails

    /**
     * If parsing yields null, the chain falls back to an empty list, and a single result maps to a
     * list of one.
     */
    fun downloadUserSettings(): Single<List<UserSettings>> = executeApiRequest(UserSettingsApiRequestGet()).map { response ->
        ApiJson.parse(response.body, UserSettingsApiResponse::class.java)?.getResults()?.map { mapper.map(it) } ?: listOf()
    }

    /**
     * The mapper builds the request body before the request is run, and the raw ApiResponse is
     * returned unparsed.
     */
    fun putUserSettings(userSettings: UserSettings): Single<ApiResponse> =
            executeApiRequest(UserSettingsApiRequestPut(mapper.toRequestBody(userSettings)))
}
