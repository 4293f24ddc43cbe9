package velrato.android.virtuagym.domain.model.schedule

import com.bluelinelabs.logansquare.annotation.JsonObject
import velrato.android.common.data.api.jsonModel.JsonModel

/** One class of a club schedule as the API sends it (read by ScheduleEventMapper). */
@JsonObject
class ScheduleEventJsonModel : JsonModel
