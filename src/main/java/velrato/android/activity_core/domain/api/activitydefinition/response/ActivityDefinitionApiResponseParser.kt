package velrato.android.activity_core.domain.api.activitydefinition.response

import org.json.JSONObject
import javax.inject.Inject
import velrato.android.activity_core.domain.api.activitydefinition.jsonmodel.ActivityDefinitionJsonModel

/** Reads the definitions of a "result" list answer; [timestamp] is the answer's sync time in seconds. */
class ActivityDefinitionApiResponseParser @Inject constructor() {

    fun parse(body: String): List<ActivityDefinitionJsonModel> {
        val result = JSONObject(body).optJSONArray("result") ?: return emptyList()
        return (0 until result.length()).map { ActivityDefinitionJsonModel(result.getJSONObject(it)) }
    }

    fun timestamp(body: String): Long = JSONObject(body).optLong("timestamp")
}
