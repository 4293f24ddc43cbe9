/*
 * Parses an app-settings reply whose result key lists one settings object per club. The inner
 * response class names that key and returns the list through getResults.
 */
package velrato.android.common.domain.api.clubsettings.response

import velrato.android.common.data.api.response.BaseApiResponse
import velrato.android.common.data.json.ApiResponseParser
import velrato.android.common.domain.api.clubsettings.jsonmodel.ClubAppSettingsJsonModel
import javax.inject.Inject

class ClubAppSettingsApiResponseParser @Inject constructor() :
        ApiResponseParser<ClubAppSettingsApiResponseParser.ClubAppSettingsApiResponse, ClubAppSettingsJsonModel>(ClubAppSettingsApiResponse::class.java) {

    class ClubAppSettingsApiResponse : BaseApiResponse<ClubAppSettingsJsonModel>() {
        var result: List<ClubAppSettingsJsonModel> = listOf()
        override fun getResults() = result
    }
}
