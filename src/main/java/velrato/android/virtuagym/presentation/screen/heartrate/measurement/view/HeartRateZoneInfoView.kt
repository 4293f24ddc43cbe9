/*
 * Lists every heart rate zone as a row, from the last enum value to the first. Each row shows the
 * zone's colour, pulse icon, name, description, percentage range and a beats per minute range
 * derived from the user's profile maximum. The outer view inflates its frame and is injected
 * before any row is built, because each inner ZoneView reads the outer userDetails while it
 * initialises.
 */
package velrato.android.virtuagym.presentation.screen.heartrate.measurement.view

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import velrato.android.common.domain.UserDetails
import velrato.android.features.heartrate.domain.model.HeartRateZone
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.android.synthetic.main.widget_heart_rate_zone_info.view.*
import kotlinx.android.synthetic.main.widget_heart_rate_zone_info_row.view.*
import java.util.Locale
import javax.inject.Inject

class HeartRateZoneInfoView : LinearLayout {

    @Inject lateinit var userDetails: UserDetails

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_heart_rate_zone_info, this, true)

        val injector = Injector.viewComponent(this)
        injector.inject(this)

        // Reversing the enum order puts the last zone at the top of the list.
        HeartRateZone.values().toMutableList().reversed().forEach {
            container.addView(ZoneView(context, it))
        }

        // Setting weightSum to the child count, with each row weighted 1, gives every row the same
        // height; for example five zones give each a fifth.
        container.weightSum = container.childCount.toFloat()
    }

    inner class ZoneView(context: Context, heartRateZone: HeartRateZone?) : LinearLayout(context) {
        /**
         * The property initialiser stores the value without running this setter, so init calls
         * pulse.setZone itself.
         */
        var zone: HeartRateZone? = heartRateZone
            set(value) {
                field = value
                pulse.setZone(field)
            }

        init {
            LayoutInflater.from(context).inflate(R.layout.widget_heart_rate_zone_info_row, this, true)

            layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f)

            pulse.setZone(zone)
            // The zone must not be null here; every row built by the outer view gets a value from
            // HeartRateZone.values().
            circle.setColorFilter(ContextCompat.getColor(context, zone!!.colorResId), PorterDuff.Mode.SRC_ATOP)

            // Locale.ENGLISH keeps the formatted text the same whatever the device locale is.
            range_title.text = String.format(Locale.ENGLISH, "%s: %s", resources.getString(zone!!.nameResId), resources.getString(zone!!.descriptionResId))

            range_percentage.text = resources.getString(zone!!.rangeResId)

            val maxHeartRate = userDetails.profileMaxHeartRate
            // EASY shows only an upper bound, for example an end of 114 gives "< 114 BPM". Every
            // other zone shows both ends, for example "120 - 140 BPM".
            range_bpm.text = if (zone == HeartRateZone.EASY) String.format(Locale.ENGLISH, "< %d BPM", zone!!.getRangeEndBPM(maxHeartRate)) else String.format(Locale.ENGLISH, "%d - %d BPM", zone!!.getRangeStartBPM(maxHeartRate), zone!!.getRangeEndBPM(maxHeartRate))
        }
    }
}
