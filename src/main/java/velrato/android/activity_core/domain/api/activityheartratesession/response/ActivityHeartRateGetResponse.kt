/*
 * Holds the body of the heart rate GET response, a required list of entries that is read and
 * written by its generated Moshi adapter.
 */
package velrato.android.activity_core.domain.api.activityheartratesession.response

import com.squareup.moshi.JsonClass
import velrato.android.activity_core.domain.api.activityheartratesession.jsonmodel.ActivityHeartRateJsonModel

@JsonClass(generateAdapter = true)
data class ActivityHeartRateGetResponse(
        var result: List<ActivityHeartRateJsonModel>

)
