/*
 * Response holding at most one settings object. listOfNotNull turns that object into a list of
 * zero or one.
 */
package velrato.android.common.domain.api.usersettings.response

import velrato.android.common.data.api.response.BaseApiResponse
import velrato.android.common.domain.api.usersettings.jsonmodel.UserSettingsJsonModel

class UserSettingsApiResponse : BaseApiResponse<UserSettingsJsonModel>() {
    var result: UserSettingsJsonModel? = null
    override fun getResults() = listOfNotNull(result)
}
