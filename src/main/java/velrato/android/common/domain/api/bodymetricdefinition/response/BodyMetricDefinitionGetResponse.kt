/*
 * Wraps the listed definitions together with a response timestamp that defaults to 0.
 */
package velrato.android.common.domain.api.bodymetricdefinition.response

import velrato.android.common.domain.api.bodymetricdefinition.jsonmodel.BodyMetricDefinitionJsonModel

class BodyMetricDefinitionGetResponse(val result: List<BodyMetricDefinitionJsonModel>, val timestamp: Long = 0)
