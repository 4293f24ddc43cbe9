/*
 * Wraps the profile under a "profile" key; POST and PUT profile calls both send this body.
 */
package velrato.android.coaching.domain.api.coachprofile.requestbody

import com.squareup.moshi.JsonClass
import velrato.android.coaching.domain.api.coachprofile.jsonmodel.CoachProfileJsonModel

@JsonClass(generateAdapter = true)
data class CoachProfileRequestBody(var profile: CoachProfileJsonModel)
