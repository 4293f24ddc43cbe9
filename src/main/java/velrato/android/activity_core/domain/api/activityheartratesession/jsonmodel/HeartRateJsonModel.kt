package velrato.android.activity_core.domain.api.activityheartratesession.jsonmodel

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject

/** One heart rate value; [timestamp] in milliseconds, absolute or from the start of the activity. */
@JsonObject
class HeartRateJsonModel {
    @JsonField(name = ["value"])
    var value: Int = 0

    @JsonField(name = ["timestamp"])
    var timestamp: Long = 0
}
