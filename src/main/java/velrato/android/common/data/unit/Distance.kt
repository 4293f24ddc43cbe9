/*
 * Serializable pair of a distance amount and its unit, with data class equality.
 */
package velrato.android.common.data.unit

import java.io.Serializable

data class Distance(val value: Float, val unit: DistanceUnit) : Serializable
