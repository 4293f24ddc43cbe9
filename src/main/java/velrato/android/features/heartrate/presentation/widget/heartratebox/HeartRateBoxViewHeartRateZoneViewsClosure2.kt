/*
 * Looks up the five heart rate zone indicator images inside the box and returns them as a
 * fixed-size list, doing fresh findViewById lookups on every call.
 */
package velrato.android.features.heartrate.presentation.widget.heartratebox

import androidx.appcompat.widget.AppCompatImageView
import velrato.android.virtuagym.pro.lasalle45.R

internal class HeartRateBoxViewHeartRateZoneViewsClosure2(private val view: HeartRateBoxView) : () -> List<AppCompatImageView> {
    override fun invoke(): List<AppCompatImageView> {
        // The order runs easy, light, moderate, high, max, so index 0 is easy and index 4 is max
        // for callers that index the list.
        return arrayOf(
            view.findViewById<AppCompatImageView>(R.id.heart_rate_indicator_easy),
            view.findViewById<AppCompatImageView>(R.id.heart_rate_indicator_light),
            view.findViewById<AppCompatImageView>(R.id.heart_rate_indicator_moderate),
            view.findViewById<AppCompatImageView>(R.id.heart_rate_indicator_high),
            view.findViewById<AppCompatImageView>(R.id.heart_rate_indicator_max)
        ).asList()
    }
}
