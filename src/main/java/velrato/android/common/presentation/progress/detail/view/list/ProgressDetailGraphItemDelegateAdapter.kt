/*
 * Binds the graph row of the progress detail list. It plots the day entries, shows the latest
 * value and the change over the time frame, and manages a call-out for a tapped point. Each
 * ViewHolder gets its formatters and colors by injection when it is built. It installs a chart
 * listener that maps a tap to an entry and then to a body metric. It also keeps the selected
 * metric, so a rebind can move the call-out to the same day in the new data or hide it.
 */
package velrato.android.common.presentation.progress.detail.view.list

import android.graphics.PointF
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import velrato.android.common.domain.branding.AccentColor
import velrato.android.common.domain.conversion.DateFormatter
import velrato.android.common.domain.model.bodymetric.BodyMetric
import velrato.android.common.domain.model.bodymetric.BodyMetricUnitSystemConverter
import velrato.android.common.domain.model.bodymetricdefinition.BodyMetricDefinition
import velrato.android.common.extensions.inflate
import velrato.android.common.extensions.setInvisible
import velrato.android.common.extensions.setVisible
import velrato.android.common.injection.CommonInjector
import velrato.android.common.injection.getViewComponent
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.adapter.ViewTypeDelegateAdapter
import velrato.android.common.presentation.progress.detail.model.BodyMetricValueUnitFormatter
import velrato.android.common.presentation.progress.detail.model.graph.ChartYAxisDurationFormatter
import velrato.android.common.presentation.progress.detail.model.graph.DeltaValueFormatter
import velrato.android.common.presentation.progress.detail.view.graph.CallOut
import velrato.android.common.presentation.progress.detail.view.graph.GraphListener
import velrato.android.common.presentation.progress.detail.view.graph.ProgressTrackerLineGraph
import velrato.android.common.presentation.widget.text.BrandAwareTextView
import velrato.android.logging.Logger
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject
import kotlin.math.roundToInt

/**
 * The adapter itself, and with it listener, is handed to each holder's CallOutListener.
 */
class ProgressDetailGraphItemDelegateAdapter(val listener: Listener) : ViewTypeDelegateAdapter {

    interface Listener {
        fun onMetricDeleted(metric: BodyMetric)
        fun onMetricSelected(metric: BodyMetric)
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ViewHolder(parent.inflate(R.layout.view_holder_progress_detail_graph_item))
    }

    /**
     * Casts without checks, so the holder must come from onCreateViewHolder here and the item must
     * be a ProgressDetailGraphItem.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ListItem) {
        val viewHolder = holder as ViewHolder
        val graphItem = item as ProgressDetailGraphItem

        // Set first because bindCallOut below and the tap handler read item.definition and
        // item.bodyMetrics.
        viewHolder.item = graphItem

        viewHolder.graph.setEntries(graphItem.graphDayEntries, graphItem.timeFrame)

        // Duration metrics get the duration formatter on the right axis; every other unit type
        // clears it so a recycled holder does not keep it.
        if (graphItem.definition.unitType == BodyMetricDefinition.UnitType.DURATION) {
            viewHolder.graph.axisRight.valueFormatter = viewHolder.chartYAxisDurationFormatter
        } else {
            viewHolder.graph.axisRight.valueFormatter = null
        }

        if (graphItem.isEditable) {
            viewHolder.callOut.modifyControls.visibility = View.VISIBLE
        } else {
            viewHolder.callOut.modifyControls.visibility = View.GONE
        }

        // Keeps a selection across rebinds by matching on calendar day, since the new list may
        // hold different metric objects; if no metric shares that day, the selection is cleared
        // and the call-out hidden.
        if (viewHolder.selectedMetric != null) {
            val newSelectedMetric = graphItem.bodyMetrics.firstOrNull { it.timestamp.isSameDay(viewHolder.selectedMetric!!.timestamp) }

            viewHolder.selectedMetric = newSelectedMetric
            if (newSelectedMetric != null) {
                viewHolder.bindCallOut(newSelectedMetric)
            } else {
                viewHolder.hideCallOut()
            }
        }

        // A dash is shown when nothing has been logged.
        viewHolder.currentValueText.text = if (graphItem.latestLoggedBodyMetric == null) {
            "-"
        } else {
            viewHolder.valueUnitFormatter.formatValue(graphItem.latestLoggedBodyMetric, graphItem.definition)
        }

        // Change from the first to the last metric in list order, after unit conversion; it needs
        // more than two metrics, so two give no delta. For example, values 80, 79, 77 give 77 - 80
        // = -3.
        val deltaValue = if (graphItem.bodyMetrics.size > 2) {
            val first = graphItem.bodyMetrics.first()
            val firstValue = viewHolder.bodyMetricUnitSystemConverter.convertValue(first, graphItem.definition)
            val last = graphItem.bodyMetrics.last()
            val lastValue = viewHolder.bodyMetricUnitSystemConverter.convertValue(last, graphItem.definition)

            lastValue - firstValue
        } else {
            null
        }

        // Empty when there is no delta; otherwise the formatted change followed by the time
        // frame's label.
        viewHolder.deltaText.text = if (deltaValue == null) {
            ""
        } else {
            "${viewHolder.deltaValueFormatter.format(deltaValue, graphItem.definition)} ${graphItem.timeFrame.label}"
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val graph: ProgressTrackerLineGraph = itemView.findViewById<View>(R.id.graph) as ProgressTrackerLineGraph
        val callOut: CallOut = itemView.findViewById<View>(R.id.call_out) as CallOut
        val currentValueText: TextView = itemView.findViewById<View>(R.id.current_value) as TextView
        val deltaText: BrandAwareTextView = itemView.findViewById<View>(R.id.delta) as BrandAwareTextView

        @Inject
        lateinit var chartYAxisDurationFormatter: ChartYAxisDurationFormatter
        @Inject
        lateinit var valueUnitFormatter: BodyMetricValueUnitFormatter
        @Inject
        lateinit var deltaValueFormatter: DeltaValueFormatter
        @Inject
        lateinit var dateFormatter: DateFormatter
        @Inject
        lateinit var accentColor: AccentColor
        @Inject
        lateinit var bodyMetricUnitSystemConverter: BodyMetricUnitSystemConverter

        lateinit var item: ProgressDetailGraphItem
        var selectedMetric: BodyMetric? = null

        init {
            // Injection must run before the color calls below, which read the lateinit
            // accentColor.
            CommonInjector.getViewComponent(itemView).injectProgressDetailGraphItemViewHolder(this)
            graph.setLineColor(accentColor.getColor())
            graph.setFillColor(accentColor.getColor())
            graph.setPointColor(accentColor.getColor())
            graph.setListener(object : GraphListener {

                override fun onChartTapped(event: MotionEvent?) {
                    // event is asserted non-null. The tapped x is turned into the nearest entry,
                    // that entry's index in the data set and its pixel position against the right
                    // axis.
                    val entry = getEntryAtPosition(graph, event!!.x)
                    val index = graph.dataSet.getEntryIndex(entry)
                    val position = graph.getPosition(entry, YAxis.AxisDependency.RIGHT)
                    val tapPoint = position?.let { PointF(it.x, it.y) }

                    // Assumes data set entries are in the same order as item.bodyMetrics. Failures
                    // such as an index outside bodyMetrics or a missing position are logged
                    // instead of thrown.
                    try {
                        selectedMetric = item.bodyMetrics[index]
                        bindCallOut(selectedMetric!!)
                        callOut.updatePosition(tapPoint!!.x, tapPoint.y)
                        callOut.setVisible()
                    } catch (e: Exception) {
                        Logger.log("Error in chart entry tapped: $e")
                    }
                }

                override fun onChartGestureEnded() {
                    hideCallOut()
                }

                override fun onChartNothingSelected() {
                    hideCallOut()
                }
            })
            callOut.listener = CallOutListener(this, this@ProgressDetailGraphItemDelegateAdapter)
            // Hidden until a tap places it; INVISIBLE keeps its layout space.
            callOut.visibility = View.INVISIBLE
        }

        // Binary search for the entry whose truncated x value is closest to the tapped pixel position
        private fun getEntryAtPosition(chart: ProgressTrackerLineGraph, x: Float): Entry? {
            // pixelsToValue rewrites pos in place, so pos[0] becomes the chart x value under the
            // tap, then rounded to a whole number.
            val pos = floatArrayOf(x, 0f)
            chart.getTransformer(YAxis.AxisDependency.RIGHT).pixelsToValue(pos)
            val target = pos[0].roundToInt()
            var entry: Entry? = null
            val dataSet = chart.dataSet

            // dist and entry track the closest entry seen so far; an empty data set leaves entry
            // null.
            var dist = Integer.MAX_VALUE
            var low = 0
            var high = dataSet.values.size - 1

            while (low <= high) {
                // Needs values sorted by x. Example: x values 0, 3, 7, 10 with target 6 visit 3
                // (distance 3), then 7 (distance 1), then end with the entry at 7.
                val m = (high + low) / 2
                val currentEntry = dataSet.values[m]

                val step = Math.abs(target - currentEntry.x.toInt())
                if (step < dist) {
                    dist = step
                    entry = currentEntry
                }

                if (target < currentEntry.x.toInt()) {
                    high = m - 1
                } else if (target > currentEntry.x.toInt()) {
                    low = m + 1
                } else {
                    // An exact match cannot be beaten, so the search stops.
                    break
                }
            }

            return entry
        }

        fun hideCallOut() {
            callOut.setInvisible()
        }

        /**
         * Reads item, so it must run after a bind has set it. It shows the date as the primary
         * line and the formatted value as the secondary.
         */
        fun bindCallOut(value: BodyMetric) {
            val date = dateFormatter.formatLocalizedDate(DateFormatter.DateFormat._1_JAN_1970, value.timestamp)
            val valueDescription = valueUnitFormatter.formatValue(value, item.definition)

            callOut.setPrimaryValue(date)
            callOut.setSecondaryValue(valueDescription)
        }
    }
}
