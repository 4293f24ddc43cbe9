/*
 * Draws one heart-rate series as a smoothed line with a gradient fill, and draws horizontal lines
 * at only three bpm values. Callers set the colors, then call setLineGraphData. That call refills
 * the single reused data set, sets the time and bpm ranges, and stores the 75% boundary. The chart
 * later asks ZoneYAxisRenderer for axis values, and it reads that boundary and axisRight's range
 * to place its lines. Injection in init must come before anything reads userDetails.
 */
package velrato.android.ui.activity.presentation.widget.heartrategraph

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Path
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet

import androidx.core.content.ContextCompat

import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.renderer.LineChartRenderer
import com.github.mikephil.charting.renderer.YAxisRenderer
import com.github.mikephil.charting.utils.ColorTemplate
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.ViewPortHandler

import velrato.android.common.domain.UserDetails
import velrato.android.common.presentation.progress.detail.model.graph.GraphEntry
import velrato.android.common.presentation.widget.picker.Increment
import velrato.android.ui.activity.injection.InjectorActivityUI
import velrato.android.virtuagym.pro.lasalle45.R

import javax.inject.Inject

class HeartRateLineGraph(context: Context, attrs: AttributeSet) : LineChart(context, attrs) {

    @Inject
    lateinit var userDetails: UserDetails

    /**
     * This one data set is reused across calls and cleared on each load, so the color setters
     * below change the same object the chart draws. It draws no values or circles and curves
     * horizontally between points.
     */
    private val dataSet = LineDataSet(ArrayList(), null).apply {
        setDrawValues(false)
        setDrawHighlightIndicators(false)
        axisDependency = YAxis.AxisDependency.RIGHT
        setDrawCircles(false)
        setDrawCircleHole(false)
        cubicIntensity = 0.4f
        mode = LineDataSet.Mode.HORIZONTAL_BEZIER
        lineWidth = 1.2f
        fillAlpha = 20
        setDrawFilled(true)
    }

    /**
     * 75% of the max bpm from the last setLineGraphData call. It stays 0 until data is loaded.
     */
    private var upperZoneBoundary: Float = 0f

    init {
        InjectorActivityUI.viewComponent(this).injectHeartRateLineGraph(this)
        renderer = LineChartRenderer(this, mAnimator, mViewPortHandler)

        setBackgroundColor(Color.WHITE)
        description = null
        legend.isEnabled = false
        xAxis.isEnabled = false
        setDrawGridBackground(false)
        setDrawBorders(false)
        axisRight.isEnabled = false
        axisLeft.isEnabled = false
        // A zero minimum offset lets the plot area reach the view's edges.
        minOffset = 0f

        // Sets font color + size
        mInfoPaint.textSize = resources.getDimensionPixelSize(R.dimen.text_body_2).toFloat()
        mInfoPaint.color = ContextCompat.getColor(context, R.color.fg_text_secondary)

        axisLeft.apply {
            setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART)
            disableGridDashedLine()
            gridColor = resources.getColor(R.color.divider)
            textColor = context.resources.getColor(R.color.fg_text_secondary)
            textSize = resources.getDimensionPixelSize(R.dimen.text_body_2).toFloat()
            xOffset = 8f

            axisMinimum = 60f
            axisMaximum = userDetails.profileMaxHeartRate.toFloat()
        }

        // The right-axis transformer maps values on the same bpm scale as the data set, which
        // depends on the right axis.
        rendererRightYAxis = ZoneYAxisRenderer(viewPortHandler, axisLeft, getTransformer(YAxis.AxisDependency.RIGHT))
    }

    fun setLineColor(color: Int) {
        dataSet.color = color
    }

    fun setPointColor(color: Int) {
        dataSet.setCircleColor(color)
    }

    /**
     * Fills the area under the line with a gradient that fades from the given color to transparent.
     */
    fun setFillColor(color: Int) {
        // The top of the gradient uses alpha 100 of 255 and fades to transparent at the bottom.
        val gradientFillColor = intArrayOf(
            ColorTemplate.colorWithAlpha(color, 100),
            Color.TRANSPARENT
        )
        val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, gradientFillColor)
        dataSet.fillDrawable = gradientDrawable
    }

    fun setLineGraphData(graphEntries: List<GraphEntry>, minHeartRate: Int, maxHeartRate: Int) {
        // An empty list clears the chart and leaves the axis ranges and upperZoneBoundary as they
        // were.
        if (graphEntries.isEmpty()) {
            clear()
        } else {
            val chartDataSet = dataSet.apply {
                clear()
            }
            // Each x value is the milliseconds since the first entry. For example, entries at t0
            // and t0+60000 get x values 0 and 60000.
            val firstEntryTimestamp = graphEntries[0].timestamp.millis

            // Add entries to the graph
            graphEntries.forEach { graphEntry: GraphEntry ->
                chartDataSet.addEntry(
                    com.github.mikephil.charting.data.Entry(
                        (graphEntry.timestamp.millis - firstEntryTimestamp).toFloat(),
                        graphEntry.value
                    )
                )
            }

            // calcMinMax refreshes xMax so the range code below sees the new entries.
            chartDataSet.calcMinMax()
            data = LineData(chartDataSet)

            // Set time axis ranges
            if (graphEntries.size == 1) {
                // A single entry sits at x 0, so the range -1..1 gives the axis a nonzero width.
                xAxis.axisMinimum = chartDataSet.xMax - 1f
                xAxis.axisMaximum = chartDataSet.xMax + 1f
            } else {
                // This pads each side by 3% of the span. For example, xMax 600000 gives padding
                // 18000 and a range of -18000..618000.
                val xAxisPadding = chartDataSet.xMax / 100f * 3f
                xAxis.axisMinimum = -xAxisPadding
                xAxis.axisMaximum = chartDataSet.xMax + xAxisPadding
            }

            // Set heart rate bpm ranges
            axisRight.axisMinimum = minHeartRate - 1f
            // The extra 1 bpm on each side keeps the top and bottom lines inside the range, and
            // computeAxisValues removes it again. For example, min 90 and max 190 give an axis of
            // 89..191 and lines at 190, 142.5 and 90.
            axisRight.axisMaximum = maxHeartRate + 1f
            axisRight.granularity = Increment.createDefault().increment
            upperZoneBoundary = maxHeartRate * 0.75f

            // fitScreen resets any zoom so the new ranges show in full.
            fitScreen()
        }
    }

    inner class ZoneYAxisRenderer(
        viewPortHandler: ViewPortHandler?,
        yAxis: YAxis?,
        trans: Transformer?
    ) : YAxisRenderer(viewPortHandler, yAxis, trans) {

        /**
         * Instead of a single axis line, this draws one horizontal line per axis entry, from the
         * left offset to the full view width, and resets the path after each line.
         */
        override fun renderAxisLine(c: Canvas) {
            mGridPaint.color = mYAxis.gridColor
            mGridPaint.strokeWidth = mYAxis.gridLineWidth
            mGridPaint.pathEffect = mYAxis.gridDashPathEffect

            val gridLineList = Path()

            val width: Int = this@HeartRateLineGraph.width

            val positions = FloatArray(2)

            var i = 0
            while (i < mYAxis.mEntryCount) {
                positions[1] = mYAxis.mEntries[i]

                // Only positions[1] is used; the x slot stays 0 and its result is ignored.
                mTrans.pointValuesToPixel(positions)
                gridLineList.moveTo(mViewPortHandler.offsetLeft(), positions[1])
                gridLineList.lineTo(width.toFloat(), positions[1])
                c.drawPath(gridLineList, mGridPaint)

                gridLineList.reset()
                i++
            }
        }

        /**
         * The min and max given by the library are ignored. The entries are always these three
         * values from top to bottom, and zero decimals give integer labels.
         */
        override fun computeAxisValues(min: Float, max: Float) {
            val heartRateZoneHeights = mutableListOf<Float>()
            heartRateZoneHeights.add(axisRight.axisMaximum - 1)
            heartRateZoneHeights.add(upperZoneBoundary)
            heartRateZoneHeights.add(axisRight.axisMinimum + 1)

            // Set heights for axis
            mYAxis.mEntries = heartRateZoneHeights.toFloatArray()
            mYAxis.mEntryCount = heartRateZoneHeights.size
            mYAxis.mDecimals = 0
        }
    }
}
