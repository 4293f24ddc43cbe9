/*
 * Holds one body-metric definition as the API sends it, keyed by type. The flags, units, max,
 * increment and ord all have defaults.
 */
package velrato.android.common.domain.api.bodymetricdefinition.jsonmodel

import velrato.android.common.data.api.jsonModel.JsonModel

class BodyMetricDefinitionJsonModel(
        var type: String,
        var name: String,
        var read_only: Int = 0,
        var pro_only: Int = 0,
        var unit_metric: String? = null,
        var unit_imperial: String? = null,
        var unit_type: Int = 0,
        var max: Float = 0f,
        var increment: Float = 0f,
        var ord: Int = 0
) : JsonModel
