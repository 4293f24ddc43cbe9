/*
 * Moshi model for the profile list response. It implements GetResponseWithListResult so the list
 * result can be handled through that shared interface.
 */
package velrato.android.coaching.domain.api.coachprofile.response

import com.squareup.moshi.JsonClass
import velrato.android.coaching.domain.api.coachprofile.jsonmodel.CoachProfileJsonModel
import velrato.android.networking.api.response.GetResponseWithListResult

@JsonClass(generateAdapter = true)
data class CoachProfileGetResponse(
    override var result: List<CoachProfileJsonModel>
) : GetResponseWithListResult<CoachProfileJsonModel>
