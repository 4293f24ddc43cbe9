/*
 * Serializable height held as a whole number with its unit, so fractions cannot be stored.
 */
package velrato.android.common.data.unit

import java.io.Serializable

data class Height(val value: Int, val unit: HeightUnit) : Serializable
