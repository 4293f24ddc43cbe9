/*
 * Holds one training session as a PUT request body; each property maps to a JSON key of the same
 * name, and only heart_rates and timestamp_hr_started may be null.
 */
package velrato.android.common.domain.api.trainingsession.requestbody

import com.squareup.moshi.JsonClass
import velrato.android.common.domain.api.trainingsession.jsonmodel.TrainingSessionHeartRateJsonModel

@JsonClass(generateAdapter = true)
data class TrainingSessionPutRequestBody(
    val guid: String,
    val perform_date: String,
    val heart_rates: List<TrainingSessionHeartRateJsonModel>?,
    val timestamp_hr_started: Long?,
    val timestamp_created: Long,
    val timestamp_updated: Long,
    val timestamp_completed: Long,
    val timestamp_deleted: Long,
    val activity_instances: List<Long>,
)
