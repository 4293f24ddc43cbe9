/*
 * Builds one zone row in the info sheet. It inflates its layout into itself, tints the indicator
 * and pulse view with the zone color, and shows the zone name and the BPM range for the given
 * maximum heart rate.
 */
package velrato.android.features.heartrate.presentation.widget

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.widget.FrameLayout

import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import velrato.android.features.heartrate.domain.model.HeartRateZone
import velrato.android.virtuagym.pro.lasalle45.R

import java.util.Locale

/**
 * Lint expects a context-and-attributes constructor for XML inflation; this view takes zone
 * arguments and is built only in code.
 */
@SuppressLint("ViewConstructor")
class HeartRateZoneInfoItem(context: Context, val zone: HeartRateZone, val maxHeartRate: Int) : FrameLayout(context) {

    init {
        inflate(context, R.layout.fragment_heart_rate_zone_info_item, this)

        @ColorInt val color = ContextCompat.getColor(context, zone.colorResId)

        findViewById<AppCompatImageView>(R.id.zone_indicator).backgroundTintList = ColorStateList.valueOf(color)
        findViewById<AppCompatTextView>(R.id.zone_name).text = context.getString(zone.nameResId)

        val bpmAcronym = context.getString(R.string.bpm_acronym)
        // EASY shows only its upper bound, such as "< 120" followed by the BPM acronym. Other
        // zones show start and end, such as "120 - 140" plus the acronym, with values from the
        // zone's range methods.
        val zoneRange = if (zone == HeartRateZone.EASY) {
            String.format(Locale.ENGLISH, "< %d %s", zone.getRangeEndBPM(maxHeartRate), bpmAcronym)
        } else {
            String.format(Locale.ENGLISH, "%d - %d %s", zone.getRangeStartBPM(maxHeartRate), zone.getRangeEndBPM(maxHeartRate), bpmAcronym)
        }
        findViewById<AppCompatTextView>(R.id.zone_range).text = zoneRange
        findViewById<HeartRatePulseView>(R.id.pulse).setZone(zone)
    }
}
