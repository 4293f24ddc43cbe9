/*
 * Serializable speed amount with its unit, with data class equality.
 */
package velrato.android.common.data.unit

import java.io.Serializable

data class Velocity(val value: Float, val unit: VelocityUnit) : Serializable
