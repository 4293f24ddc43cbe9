/*
 * Turns raw totals into the duration and distance strings of ActivityStatisticsTotalView,
 * formatted in the device locale.
 */
package velrato.android.virtuagym.presentation.widget.activitystatisticstotal

import velrato.android.common.data.unit.DistanceUnit
import velrato.android.common.domain.conversion.DistanceConverter
import velrato.android.common.presentation.base.Presenter
import java.util.Locale
import javax.inject.Inject

/**
 * Formats the totals; the distance follows the user's distance unit.
 */
class ActivityStatisticsTotalPresenter @Inject constructor() : Presenter() {
    @Inject lateinit var distanceUnit: DistanceUnit
    @Inject lateinit var distanceConverter: DistanceConverter

    fun formatDuration(item: ActivityStatisticsTotalItem): String {
        // Seconds are cut to whole minutes, then split into hours and minutes: 5000 s gives 83
        // minutes, shown as "1:23".
        val minutes = item.duration.toLong() / 60
        return String.format(Locale.getDefault(), "%d:%02d", minutes / 60, minutes % 60)
    }

    fun formatDistance(item: ActivityStatisticsTotalItem): String {
        val km = item.distance.toFloat()
        // Kilometres are converted only for miles; the value then gets one decimal and the unit's
        // initial.
        val value = if (distanceUnit == DistanceUnit.MILES) distanceConverter.kmToMiles(km) else km
        return String.format(Locale.getDefault(), "%.1f %s", value, distanceUnit.initial)
    }
}
