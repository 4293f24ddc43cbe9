/*
 * Holds one training session as it is exchanged in JSON, with property names matching the
 * snake_case keys. heart_rates and timestamp_hr_started may be null, and timestamp_completed and
 * timestamp_deleted default to null.
 */
package velrato.android.common.domain.api.trainingsession.jsonmodel

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class TrainingSessionJsonModel(
    var guid: String,
    var user_id: Int,
    var perform_date: String,
    var heart_rates: List<TrainingSessionHeartRateJsonModel>?,
    var timestamp_hr_started: Long?,
    var timestamp_updated: Long,
    var timestamp_created: Long,
    var activity_instances: List<Long>,
    var timestamp_completed: Long? = null,
    var timestamp_deleted: Long? = null
) {
}
