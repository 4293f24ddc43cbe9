/*
 * Carries the fields of one body metric as the PUT call sends them.
 */
package velrato.android.common.domain.api.bodymetric.requestbody

class BodyMetricRequestBody(
        val type: String,
        val value: Float,
        val unit: String,
        val timestamp: Long,
        val user_id: Long
)
