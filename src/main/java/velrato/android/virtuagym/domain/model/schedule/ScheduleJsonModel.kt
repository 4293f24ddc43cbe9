/*
 * Holds one schedule entry read from JSON: id, sort order, deleted value and name, each keeping
 * its default when its key is absent.
 */
package velrato.android.virtuagym.domain.model.schedule

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject

import velrato.android.common.data.api.jsonModel.JsonModel

@JsonObject
class ScheduleJsonModel : JsonModel {
    @JsonField(name = ["schedule_id"])
    var scheduleId: Long = 0

    @JsonField(name = ["order"])
    var order: Int = 0

    @JsonField(name = ["deleted"])
    var deleted: Int = 0

    @JsonField(name = ["name"])
    var name: String = ""
}
