/*
 * Wraps the listed body-metric entries together with a timestamp that defaults to 0.
 */
package velrato.android.common.domain.api.bodymetric.response

import velrato.android.common.domain.api.bodymetric.jsonmodel.BodyMetricJsonModel

class BodyMetricGetResponse(val result: List<BodyMetricJsonModel>, val timestamp: Long = 0)
