/*
 * Splits heart rate into five zones by percentage of a maximum heart rate, and each zone carries
 * its display strings and colour. fromHeartRate maps a reading to its zone. The BPM helpers turn a
 * zone's percentage bounds into beats for a given maximum, so both directions use the same
 * boundaries.
 */
package velrato.android.features.heartrate.domain.model

import androidx.annotation.ColorRes
import androidx.annotation.StringRes

import velrato.android.virtuagym.pro.lasalle45.R

import kotlin.math.floor

enum class HeartRateZone(
    @StringRes val nameResId: Int,
    @StringRes val rangeResId: Int,
    @StringRes val descriptionResId: Int,
    val rangeStart: Float,
    val rangeEnd: Float,
    @ColorRes val colorResId: Int
) {
    EASY(
        R.string.heart_rate_zone_easy,
        R.string.heart_rate_zone_easy_range,
        R.string.heart_rate_zone_easy_description,
        0f,
        60f,
        R.color.hr_state_easy
    ),
    LIGHT(
        R.string.heart_rate_zone_light,
        R.string.heart_rate_zone_light_range,
        R.string.heart_rate_zone_light_description,
        60f,
        70f,
        R.color.hr_state_light
    ),
    MODERATE(
        R.string.heart_rate_zone_moderate,
        R.string.heart_rate_zone_moderate_range,
        R.string.heart_rate_zone_moderate_description,
        70f,
        80f,
        R.color.hr_state_moderate
    ),
    HIGH(
        R.string.heart_rate_zone_high,
        R.string.heart_rate_zone_high_range,
        R.string.heart_rate_zone_high_description,
        80f,
        90f,
        R.color.hr_state_high
    ),
    MAX(
        R.string.heart_rate_zone_max,
        R.string.heart_rate_zone_max_range,
        R.string.heart_rate_zone_max_description,
        90f,
        100f,
        R.color.hr_state_max
    );

    /**
     * Takes the zone's share of the maximum and truncates it to whole beats. For a 200 bpm
     * maximum, MODERATE starts at 140 and getRangeEndBPM gives 160, which is also where HIGH
     * starts.
     */
    fun getRangeStartBPM(maxHeartRate: Int): Int = (rangeStart / 100f * maxHeartRate).toInt()

    fun getRangeEndBPM(maxHeartRate: Int): Int = (rangeEnd / 100f * maxHeartRate).toInt()

    /**
     * Width in percentage points: 60 for EASY and 10 for each other zone.
     */
    val rangeSizePercentage: Float = (rangeEnd - rangeStart).coerceAtLeast(0f)

    companion object {
        fun fromHeartRate(heartRate: Int, maxHeartRate: Int): HeartRateZone {
            // Floored, so 179 of 200 bpm (89.5%) counts as 89 and lands in HIGH.
            val zonePercentage = floor((heartRate.toFloat() / maxHeartRate) * 100f).toInt()
            // The open top range puts readings above the maximum in MAX. Anything under 60%,
            // negatives included, falls through to EASY.
            return when (zonePercentage) {
                in 90..Int.MAX_VALUE -> MAX
                in 80 until 90 -> HIGH
                in 70 until 80 -> MODERATE
                in 60 until 70 -> LIGHT
                else -> EASY
            }
        }
    }
}
