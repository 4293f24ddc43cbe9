/*
 * Draws a line chart of heart-rate readings whose right-hand y axis is replaced by heart-rate zone
 * bands. The constructor styles the chart and injects user details outside edit mode. It sizes the
 * axis to the profile's maximum heart rate and installs ZoneYAxisRenderer. setEntries then swaps
 * in the plotted points. The renderer derives axis values from zone boundaries in
 * computeAxisValues, then paints boundary lines and one coloured strip per zone in renderAxisLine;
 * both walk the zones the same way, downward from the maximum heart rate.
 */
package velrato.android.virtuagym.presentation.screen.heartrate.measure.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet

import androidx.core.content.ContextCompat

import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.renderer.YAxisRenderer
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.ViewPortHandler

import velrato.android.common.domain.UserDetails
import velrato.android.common.presentation.progress.detail.model.graph.GraphEntry
import velrato.android.features.heartrate.domain.model.HeartRateZone
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.pro.lasalle45.R

import javax.inject.Inject

class HeartRateGraphView(context: Context, attrs: AttributeSet?) : LineChart(context, attrs) {

    @Inject
    lateinit var userDetails: UserDetails

    var highlightLastEntry = true

    private lateinit var dataSet: ChartEntryDataSet

    init {
        // The 25 right offset leaves room for the 25-wide zone strip that renderAxisLine paints at
        // the right edge.
        setViewPortOffsets(0f, 0f, 25f, 0f)
        setBackgroundColor(Color.WHITE)
        description = null
        legend.isEnabled = false

        xAxis.isEnabled = false
        setDrawGridBackground(false)
        setDrawBorders(false)
        axisRight.isEnabled = true
        axisLeft.isEnabled = false

        mInfoPaint.textSize = resources.getDimensionPixelSize(R.dimen.text_body_1).toFloat()
        mInfoPaint.color = context.resources.getColor(R.color.fg_text_secondary)

        val axisRight = axisRight
        // Fallback used only in the layout editor preview, where no injection runs.
        var maxHeartRate = 190
        if (!isInEditMode) {
            Injector.viewComponent(this).inject(this)
            maxHeartRate = userDetails.profileMaxHeartRate
        }
        axisRight.setStartAtZero(false)
        axisRight.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART)
        axisRight.axisLineColor = Color.WHITE
        axisRight.textColor = context.resources.getColor(R.color.fg_text_secondary)
        axisRight.yOffset = 10f
        axisRight.xOffset = 15f
        axisRight.gridColor = context.resources.getColor(R.color.divider)
        axisRight.axisMinimum = 30f
        // The axis tops out 10 above the maximum, e.g. a maximum of 190 gives a range of 30 to
        // 200, so the top boundary line sits below the top edge.
        axisRight.axisMaximum = maxHeartRate + 10f
        // Set after the axis is configured; the renderer reads axisMinimum and userDetails from
        // this view when it draws.
        rendererRightYAxis = ZoneYAxisRenderer(viewPortHandler, axisRight, getTransformer(YAxis.AxisDependency.RIGHT))

        // Dummy value.
        dataSet = ChartEntryDataSet(ArrayList(), null)
        dataSet.color = Color.BLACK
        // A single point at (0, 0) gives the chart non-empty data until setEntries replaces it.
        dataSet.addEntry(Entry(0f, 0f))

        data = LineData(dataSet)
    }

    fun setEntries(entries: List<GraphEntry>) {
        dataSet.clear()
        for (i in entries.indices) {
            try {
                val entry = entries[i]
                // x is the list position, not a time, so readings are evenly spaced.
                val measurementEntry = Entry(i.toFloat(), entry.value)
                dataSet.addEntry(measurementEntry)
            } catch (e: Exception) {
                // Skip entries that cannot be added.
            }
        }
        // Recomputed so xMax reflects the new entries before it is used for the axis range below.
        dataSet.calcMinMax()
        val dataSets = ArrayList<ILineDataSet>()
        dataSets.add(dataSet)

        // The last entry is drawn again as a separate data set with a circle, marking the latest
        // reading. An empty list has no last entry, so nothing is highlighted.
        if (highlightLastEntry && entries.isNotEmpty()) {
            val index = entries.size - 1
            val entry = entries[index]
            val entryHighlight = Entry(index.toFloat(), entry.value)
            val highLightDataSet = ChartEntryDataSet(listOf(entryHighlight), null)
            highLightDataSet.setDrawCircles(true)
            highLightDataSet.circleRadius = 6f
            highLightDataSet.setCircleColor(Color.BLACK)
            dataSets.add(highLightDataSet)
        }

        // Adds 20% of xMax as right-hand room, e.g. 10 entries give xMax 9, padding 1.8 and an x
        // range of 0 to 10.8.
        val padding = dataSet.xMax / 100f * 20f

        data = LineData(dataSets)
        xAxis.axisMinimum = 0f
        xAxis.axisMaximum = dataSet.xMax + padding
        invalidate()
    }

    inner class ZoneYAxisRenderer(viewPortHandler: ViewPortHandler?, yAxis: YAxis?, trans: Transformer?) :
        YAxisRenderer(viewPortHandler, yAxis, trans) {

        /**
         * Replaces the library's evenly spaced labels with the maximum heart rate plus each zone's
         * lower boundary, in descending order.
         */
        override fun computeAxisValues(min: Float, max: Float) {
            val zoneList = listOf(*HeartRateZone.values()).reversed()

            val maxHRFromUser = userDetails.profileMaxHeartRate
            val yAxisYs = ArrayList<Float>()
            val axisMin = axisRight.axisMinimum
            val maxHR = userDetails.profileMaxHeartRate.toFloat()
            var prevY = maxHRFromUser.toFloat()
            yAxisYs.add(prevY)

            var accumulatedPercentage = 0f
            // Each step subtracts the running percentage from the maximum. For example, with a
            // maximum of 190, a first zone of 10% gives 171. The walk stops at the first boundary
            // at or below the axis minimum, and that boundary is not added.
            zoneList.indices.any { i ->
                accumulatedPercentage += zoneList[i].rangeSizePercentage
                prevY = maxHR * (1f - accumulatedPercentage / 100f)
                if (prevY <= axisMin) {
                    return@any true
                }
                yAxisYs.add(prevY)
                false
            }

            val entries = FloatArray(yAxisYs.size)
            for (i in yAxisYs.indices) {
                entries[i] = yAxisYs[i]
            }

            mYAxis.mEntries = entries
            mYAxis.mEntryCount = entries.size
            // Labels are shown as whole numbers.
            mYAxis.mDecimals = 0
        }

        override fun renderGridLines(c: Canvas) {
            // Grid lines are drawn in renderAxisLine instead, only at zone boundaries.
            return
        }

        override fun renderAxisLine(c: Canvas) {
            mGridPaint.color = mYAxis.gridColor
            mGridPaint.strokeWidth = mYAxis.gridLineWidth
            mGridPaint.pathEffect = mYAxis.gridDashPathEffect

            val gridPath = Path()

            // The chart view's width, read from the outer class.
            val width = width
            val positions = FloatArray(2)
            val n = mYAxis.mEntryCount
            if (n > 0) {
                for (j in 0 until n) {
                    positions[1] = mYAxis.mEntries[j]
                    // Converts the value to a pixel y in place; only index 1 is used.
                    mTrans.pointValuesToPixel(positions)
                    gridPath.moveTo(mViewPortHandler.offsetLeft(), positions[1])
                    gridPath.lineTo(width.toFloat(), positions[1])
                    c.drawPath(gridPath, mGridPaint)
                    gridPath.reset()
                }
            }

            val paint = Paint()
            paint.style = Paint.Style.FILL

            // Repeats the boundary walk but keeps the zone that crosses the axis minimum, so that
            // zone still gets a band down to the bottom.
            val zoneList = listOf(*HeartRateZone.values()).reversed()

            val axisMin = axisRight.axisMinimum
            val maxHR = userDetails.profileMaxHeartRate.toFloat()
            val zones = ArrayList<HeartRateZone>()
            var y: Float
            var accumulatedPercentage = 0f
            for (i in zoneList.indices) {
                val zone = zoneList[i]
                accumulatedPercentage += zone.rangeSizePercentage
                y = maxHR * (1f - accumulatedPercentage / 100f)
                zones.add(zone)
                if (y <= axisMin) {
                    break
                }
            }

            var position: FloatArray
            var nextZonePosition: FloatArray
            // Band i runs from boundary i to boundary i+1; the loop stops once it runs out of
            // either boundaries or zones.
            for (i in 0 until n) {
                if (i >= zones.size) {
                    break
                }

                if (i > 0) {
                    position = floatArrayOf(0f, mYAxis.mEntries[i].toFloat())
                    mTrans.pointValuesToPixel(position)
                } else {
                    // The first band starts at the content top rather than at the maximum, so it
                    // also covers the 10 beats of headroom.
                    position = floatArrayOf(0f, mViewPortHandler.contentTop())
                }

                if (i + 1 >= mYAxis.mEntryCount) {
                    // The last band extends to the content bottom, covering values below its
                    // boundary down to the axis minimum.
                    nextZonePosition = floatArrayOf(0f, mViewPortHandler.contentBottom())
                } else {
                    nextZonePosition = floatArrayOf(0f, mYAxis.mEntries[i + 1].toFloat())
                    mTrans.pointValuesToPixel(nextZonePosition)
                }

                paint.color = ContextCompat.getColor(context, zones[i].colorResId)
                // The strip fills the right-hand offset set in the constructor.
                c.drawRect(
                    width.toFloat() - 25f,
                    position[1],
                    width.toFloat(),
                    nextZonePosition[1],
                    paint
                )
            }
        }
    }

    /**
     * Every set is plotted against the right axis so values line up with the zone bands. Values,
     * circles and highlight markers are off by default; the highlight set turns circles back on.
     */
    inner class ChartEntryDataSet(yVals: List<Entry>?, label: String?) : LineDataSet(yVals, null) {
        init {
            setDrawValues(false)
            setDrawCircles(false)
            setDrawCircleHole(false)
            setDrawHighlightIndicators(false)
            axisDependency = YAxis.AxisDependency.RIGHT
        }
    }
}
