/*
 * Holds one heart-rate sample: an hr value paired with a ts value.
 */
package velrato.android.common.domain.api.trainingsession.jsonmodel

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class TrainingSessionHeartRateJsonModel(
    var hr: Int,
    var ts: Int
) {
}
