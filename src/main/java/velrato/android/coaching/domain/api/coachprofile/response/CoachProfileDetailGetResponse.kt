/*
 * Moshi model for the single-profile response body, which holds one required profile under the
 * result key.
 */
package velrato.android.coaching.domain.api.coachprofile.response

import com.squareup.moshi.JsonClass
import velrato.android.coaching.domain.api.coachprofile.jsonmodel.CoachProfileJsonModel

@JsonClass(generateAdapter = true)
data class CoachProfileDetailGetResponse(
    var result: CoachProfileJsonModel
)
