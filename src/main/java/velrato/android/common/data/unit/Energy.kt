/*
 * Serializable energy amount with its unit, either kilocalories or kilojoules.
 */
package velrato.android.common.data.unit

import java.io.Serializable

data class Energy(val value: Float, val unit: EnergyUnit) : Serializable

enum class EnergyUnit {
    KCAL,
    KJ
}
