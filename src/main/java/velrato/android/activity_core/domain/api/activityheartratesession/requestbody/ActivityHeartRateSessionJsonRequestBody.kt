/*
 * A JSONObject request body that carries the heart rate values as one string under
 * tracked_device_json_data.
 */
package velrato.android.activity_core.domain.api.activityheartratesession.requestbody

import org.json.JSONObject

class ActivityHeartRateSessionJsonRequestBody(val mActivityId: Long, heartRateValues: String) : JSONObject() {
    init {
        put("tracked_device_json_data", heartRateValues)
    }
}
