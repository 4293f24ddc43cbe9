/*
 * Serializable weight with its unit, open for subclasses, with value-based equality.
 */
package velrato.android.common.data.unit

import velrato.android.common.extensions.formatDecimal
import java.io.Serializable

open class Weight(val value: Float, val unit: WeightUnit) : Serializable {

    fun getFormattedValue(): String = formatDecimal(value)

    fun toApiValue(): Float = value

    /**
     * Uses Float.equals semantics, so NaN matches NaN and 0.0 differs from -0.0, in step with
     * hashCode.
     */
    override fun equals(other: Any?): Boolean = other is Weight && other.value.equals(value) && other.unit == unit

    override fun hashCode(): Int = 31 * value.hashCode() + unit.hashCode()
}
