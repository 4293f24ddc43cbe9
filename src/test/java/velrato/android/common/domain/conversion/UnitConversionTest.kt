/*
 * Checks the weight, distance and length converters in both directions, against known factors.
 */
package velrato.android.common.domain.conversion

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import velrato.android.common.data.unit.Weight
import velrato.android.common.data.unit.WeightUnit

class UnitConversionTest {

    private val weightConverter = WeightConverter()

    @Test
    fun weightConvertsBetweenKgAndLbsAndKeepsTheTargetUnit() {
        // 100 kg × 2.20462 = 220.462 lb.
        assertEquals(220.462f, weightConverter.kgToLbs(100f), 0.001f)
        assertEquals(100f, weightConverter.lbsToKg(220.462f), 0.001f)

        val lbs = weightConverter.toLbs(Weight(80f, WeightUnit.KG))
        assertEquals(WeightUnit.LBS, lbs.unit)
        // 80 × 2.20462 ≈ 176.37 lb.
        assertEquals(176.37f, lbs.value, 0.01f)
        assertEquals(Weight(80f, WeightUnit.KG).value, weightConverter.toKg(lbs).value, 0.001f)

        val kg = Weight(70f, WeightUnit.KG)
        // A weight already in kg is returned as the same instance, not as a copy.
        assertSame(kg, weightConverter.toKg(kg))
    }

    @Test
    fun distanceAndLengthConvertBothWays() {
        // 10 km × 0.62137 = 6.2137 miles; a marathon's 26.2188 miles is 42.195 km.
        assertEquals(6.2137f, DistanceConverter().kmToMiles(10f), 0.0001f)
        assertEquals(42.195f, DistanceConverter().milesToKm(26.2188f), 0.001f)
        // 180 cm / 2.54 ≈ 70.866 in; 70 in × 2.54 = 177.8 cm.
        assertEquals(70.866f, LengthConverter.cmToInches(180), 0.001f)
        assertEquals(177.8f, LengthConverter.inchesToCm(70), 0.001f)
    }
}
