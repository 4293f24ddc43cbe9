/*
 * Converts weights between kilograms and pounds, either as raw floats or as Weight values.
 */
package velrato.android.common.domain.conversion

import velrato.android.common.data.unit.Weight
import velrato.android.common.data.unit.WeightUnit
import javax.inject.Inject

class WeightConverter @Inject constructor() {

    fun lbsToKg(lbs: Float): Float = lbs / LBS_PER_KG

    fun kgToLbs(kg: Float): Float = kg * LBS_PER_KG

    /**
     * Returns the same Weight when it is already in KG, and treats any other unit as pounds; for
     * example, 154 lbs becomes about 69.85 kg.
     */
    fun toKg(weight: Weight): Weight =
        if (weight.unit == WeightUnit.KG) weight else Weight(lbsToKg(weight.value), WeightUnit.KG)

    /**
     * For example, 70 kg becomes about 154.32 lbs.
     */
    fun toLbs(weight: Weight): Weight =
        if (weight.unit == WeightUnit.LBS) weight else Weight(kgToLbs(weight.value), WeightUnit.LBS)

    companion object {
        const val LBS_PER_KG = 2.20462f
    }
}
