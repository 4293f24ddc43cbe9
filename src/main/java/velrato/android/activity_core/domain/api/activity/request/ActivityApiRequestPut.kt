/*
 * Request for updating an existing activity instance, whose id goes into the URL path; the given
 * request body is sent as the JSON body.
 */
package velrato.android.activity_core.domain.api.activity.request

import android.net.Uri
import velrato.android.activity_core.domain.api.activity.requestbody.ActivityJsonRequestBody
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.api.request.ApiRequestPut
import velrato.android.common.data.unit.DistanceUnit
import velrato.android.common.data.unit.WeightUnit
import org.json.JSONObject

class ActivityApiRequestPut(var requestBody: ActivityJsonRequestBody, val activityInstanceId: Long) : ApiRequestPut() {

    /**
     * Besides act_as_club, the URL carries the user's unit preferences, distance chosen from
     * isMetric and weight from isWeightMetric, each sent as that unit's initial.
     */
    override fun getUrl(): String {
        val uriBuilder = Uri.parse("activity").buildUpon()
                .appendPath(activityInstanceId.toString())
                .appendQueryParameter("act_as_club",
                        VelratoAppBase.userDetails.activeUserId.toString())
                .appendQueryParameter("distance_unit_type",
                        (if (VelratoAppBase.userDetails.isMetric) DistanceUnit.KM else DistanceUnit.MILES).initial)
                .appendQueryParameter("weight_unit_type",
                        (if (VelratoAppBase.userDetails.isWeightMetric()) WeightUnit.KG else WeightUnit.LBS).initial)
        return uriBuilder.build().toString()
    }

    override val jsonBody: JSONObject
        get() = requestBody

}
