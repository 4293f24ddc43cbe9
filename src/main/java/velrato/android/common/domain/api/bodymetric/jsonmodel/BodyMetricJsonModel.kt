/*
 * Holds one body-metric entry as the GET response lists it; the property names match the JSON
 * keys, and id is nullable.
 */
package velrato.android.common.domain.api.bodymetric.jsonmodel

import velrato.android.common.data.api.jsonModel.JsonModel

class BodyMetricJsonModel(
        var id: Long?,
        var user_id: Long,
        var type: String,
        var value: Float,
        var timestamp: Long,
        var unit: String,
        var timestamp_edit: Long,
        var deleted: Int = 0
) : JsonModel
