package velrato.android.ui.activity.presentation.widget.heartrategraph

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.branding.PrimaryColor
import velrato.android.common.presentation.progress.detail.model.graph.GraphEntry
import velrato.android.features.heartrate.domain.model.HeartRate
import velrato.android.features.heartrate.domain.model.HeartRateZone
import velrato.android.ui.activity.injection.InjectorActivityUI
import velrato.android.virtuagym.pro.lasalle45.R

import kotlin.math.roundToInt

import javax.inject.Inject

class HeartRateGraphView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    @Inject
    lateinit var userDetails: UserDetails

    @Inject
    lateinit var primaryColor: PrimaryColor

    var maxHeartRate: Int = 0
    var minHeartRate: Int = 0

    init {
        inflate(context, R.layout.view_heart_rate_graph, this)
        InjectorActivityUI.viewComponent(this).injectHeartRateGraphView(this)
    }

    private fun setHeartRateZones(heartRateValues: List<Int>) {
        // If users lowest pulse is below 50% of MaxBPM we set the zones below so user sees HR value in the grey zone
        val minThresholdHeartRate = (maxHeartRate * 0.5).roundToInt()

        // first() is the lowest value because the caller passes the list sorted ascending; an
        // empty list throws here.
        minHeartRate = if (heartRateValues.first() < minThresholdHeartRate) {
            // MaxHeart rate for first to zones to start at 60% and go down until lowest value of session
            val distanceBetweenPercentageBoundaries = (maxHeartRate * 0.6) - heartRateValues.first()
            // Scale the zone height (in pixels) by how far the lowest value lies below 60%, per 10% step
            val zoneHeight = resources.getDimension(R.dimen.heart_rate_zone_height) *
                distanceBetweenPercentageBoundaries / (maxHeartRate * 0.1)

            // Change zone layout
            val defaultZoneLayoutParams =
                findViewById<View>(R.id.side_zone_one).layoutParams as ConstraintLayout.LayoutParams
            // The layout params object is changed in place with no requestLayout call, so the new
            // height takes effect on the next layout pass.
            defaultZoneLayoutParams.height = zoneHeight.toInt()

            heartRateValues.first()
        } else {
            // Otherwise the graph floor is half of max; with max 190 the floor is 95.
            minThresholdHeartRate
        }

        // Show zone upper ranges
        val zoneThreeUpperRange = (maxHeartRate * 0.75).roundToInt()

        findViewById<TextView>(R.id.graph_label_min).text = minHeartRate.toString()
        findViewById<TextView>(R.id.graph_label_mid).text = zoneThreeUpperRange.toString()
        findViewById<TextView>(R.id.graph_label_max).text = maxHeartRate.toString()

        // Each value counts once in its zone; a zone's share is rounded separately, so the five
        // labels can sum to 99 or 101. For example, 3 samples split 1/1/1 give 33 % each.
        val heartRateZones = heartRateValues.groupingBy { HeartRateZone.fromHeartRate(it, maxHeartRate) }.eachCount()
            .mapValues { amountInZone ->
                (100f / heartRateValues.size * amountInZone.value).roundToInt()
            }

        val zoneToText: (HeartRateZone) -> String = { "${heartRateZones[it] ?: 0} %" }

        findViewById<TextView>(R.id.legend_zone_one_label).text = zoneToText(HeartRateZone.EASY)
        findViewById<TextView>(R.id.legend_zone_two_label).text = zoneToText(HeartRateZone.LIGHT)
        findViewById<TextView>(R.id.legend_zone_three_label).text = zoneToText(HeartRateZone.MODERATE)
        findViewById<TextView>(R.id.legend_zone_four_label).text = zoneToText(HeartRateZone.HIGH)
        findViewById<TextView>(R.id.legend_zone_five_label).text = zoneToText(HeartRateZone.MAX)
    }

    fun setupGraph(heartRateSession: List<HeartRate>) {
        // Map to GraphEntry list
        val graphEntries = heartRateSession.map { heartRate ->
            GraphEntry(heartRate.value.toFloat(), heartRate.timestamp)
        }

        // Find min, max and calculate average
        val heartRateValues = heartRateSession.map { it.value }.sorted()
        // This reads from the sorted list, so the session must not be empty; average of an empty
        // list is NaN and last() would throw.
        val avg = heartRateValues.average().toInt()
        val max = heartRateValues.last()

        // Set max heart rate to the users pulse or to the session pulse if the session pulse is higher
        maxHeartRate = if (userDetails.maxHeartRate <= max) {
            max
        } else {
            userDetails.maxHeartRate
        }
        // This must run after maxHeartRate is set, because the zone thresholds and minHeartRate
        // are derived from it and setLineGraphData reads both.
        setHeartRateZones(heartRateValues)

        // Provide graph data and color to renderer
        val graphColor = primaryColor.currentColor()
        findViewById<HeartRateLineGraph>(R.id.heart_rate_graph).apply {
            animateX(2500)

            setLineColor(graphColor)
            setFillColor(graphColor)
            setPointColor(graphColor)

            setPinchZoom(false)
            setTouchEnabled(false)

            // minHeartRate is valid only after setHeartRateZones has run above.
            setLineGraphData(graphEntries.toList(), minHeartRate, maxHeartRate)
        }

        // Show Legend text
        findViewById<TextView>(R.id.graph_bpm_average_title).text = resources.getString(R.string.x_bpm, avg)
        findViewById<TextView>(R.id.graph_bpm_average_subtitle).text = resources.getString(R.string.average)

        findViewById<TextView>(R.id.graph_bpm_max_title).text = resources.getString(R.string.x_bpm, max)
        findViewById<TextView>(R.id.graph_bpm_max_subtitle).text = resources.getString(R.string.max)
    }

    companion object
}
