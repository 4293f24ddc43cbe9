/*
 * Checks the zone that fromHeartRate gives against a maximum of 200, including values above the
 * maximum. Also checks the BPM bounds and range size of single zones.
 */
package velrato.android.features.heartrate.domain.model

import org.junit.Assert.assertEquals
import org.junit.Test

class HeartRateZoneTest {

    @Test
    fun zoneFollowsTheWholePercentOfTheMaximumHeartRate() {
        // 119 of 200 is 59.5%, whole percent 59, so EASY; 120 is exactly 60%, so LIGHT starts at
        // 60.
        assertEquals(HeartRateZone.EASY, HeartRateZone.fromHeartRate(119, 200))
        assertEquals(HeartRateZone.LIGHT, HeartRateZone.fromHeartRate(120, 200))
        // 159 is 79.5%, whole percent 79, still MODERATE. 179 gives 89, HIGH; 180 gives 90, MAX.
        assertEquals(HeartRateZone.MODERATE, HeartRateZone.fromHeartRate(159, 200))
        assertEquals(HeartRateZone.HIGH, HeartRateZone.fromHeartRate(179, 200))
        assertEquals(HeartRateZone.MAX, HeartRateZone.fromHeartRate(180, 200))
    }

    @Test
    fun heartRateAboveTheMaximumIsMaxZone() {
        // 230 of 200 is 115%, still MAX.
        assertEquals(HeartRateZone.MAX, HeartRateZone.fromHeartRate(230, 200))
    }

    @Test
    fun zoneBoundsInBeatsAreTruncated() {
        // With a maximum of 190, 114 is 60% and 133 is 70%. HIGH spans 10 percent, consistent with
        // it ending where MAX starts at 90.
        assertEquals(114, HeartRateZone.LIGHT.getRangeStartBPM(190))
        assertEquals(133, HeartRateZone.LIGHT.getRangeEndBPM(190))
        assertEquals(10f, HeartRateZone.HIGH.rangeSizePercentage)
    }
}
