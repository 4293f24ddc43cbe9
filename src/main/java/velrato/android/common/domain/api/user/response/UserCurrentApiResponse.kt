/*
 * Holds the current-user API response, whose JSON result field LoganSquare fills with one optional
 * user model, exposed as a list of zero or one users.
 */
package velrato.android.common.domain.api.user.response

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import velrato.android.common.data.api.response.BaseApiResponse
import velrato.android.common.domain.api.user.jsonmodel.UserJsonModel

@JsonObject
class UserCurrentApiResponse : BaseApiResponse<UserJsonModel>() {

    @JvmField
    @JsonField
    var result: UserJsonModel? = null

    override fun getResults(): List<UserJsonModel> {
        val userJsonModel = result
        return if (userJsonModel == null) ArrayList() else listOf(userJsonModel)
    }
}
