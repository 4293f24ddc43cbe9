/*
 * A LineChart that shows one data set built from day entries, styled in init, and drawn with a
 * custom renderer. That renderer puts a circle only on the last entry inside the visible x bounds.
 * setEntries turns the entries into x values counted in days since the first entry, reloads the
 * chart data, and pads both axes around the values. The colour setters and setListener change the
 * shared dataSet or the gesture listener in place.
 */
package velrato.android.common.presentation.progress.detail.view.graph

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider
import com.github.mikephil.charting.interfaces.datasets.IDataSet
import com.github.mikephil.charting.renderer.LineChartRenderer
import com.github.mikephil.charting.utils.ColorTemplate
import com.github.mikephil.charting.utils.ViewPortHandler
import velrato.android.common.presentation.progress.detail.model.graph.GraphDayEntries
import velrato.android.common.presentation.progress.detail.model.graph.GraphEntry
import velrato.android.common.presentation.progress.detail.model.graph.TimeFrame
import velrato.android.virtuagym.pro.lasalle45.R
import java.util.Collections

class ProgressTrackerLineGraph(
    context: Context,
    attrs: AttributeSet,
) : LineChart(context, attrs) {
    /**
     * A line data set that starts with an empty entry list and no label; entries are added later
     * by setEntries.
     */
    inner class ChartEntryDataSet : LineDataSet(ArrayList<Entry>(), null)

    /**
     * Draws a circle only for the last entry within the visible bounds, using cached bitmaps.
     */
    inner class Renderer(
        chart: LineDataProvider?,
        animator: ChartAnimator?,
        viewPortHandler: ViewPortHandler?,
    ) : LineChartRenderer(chart, animator, viewPortHandler) {
        /**
         * One cache of circle bitmaps per data set, kept across draw calls so bitmaps are rebuilt
         * only when a new one is needed.
         */
        val imageCaches = HashMap<IDataSet<*>, DataSetImageCache>()
        /**
         * Reused for every point conversion, so drawing does not allocate a new array.
         */
        val pointBuffer = FloatArray(2)

        override fun drawCircles(c: Canvas) {
            mRenderPaint.style = Paint.Style.FILL
            val phaseY = mAnimator.phaseY
            var pt = pointBuffer
            pt[0] = 0f
            pt[1] = 0f
            val dataSets = mChart.lineData.dataSets
            for (i in dataSets.indices) {
                val dataSet = dataSets[i]
                // Data sets that are hidden, have circles turned off, or have no entries get no
                // circle, and the loop moves on to the next set.
                if (!dataSet.isVisible || !dataSet.isDrawCirclesEnabled) continue
                if (dataSet.entryCount == 0) continue
                mCirclePaintInner.color = dataSet.circleHoleColor
                val trans = mChart.getTransformer(dataSet.axisDependency)
                mXBounds.set(mChart, dataSet)
                val circleRadius = dataSet.circleRadius
                val circleHoleRadius = dataSet.circleHoleRadius
                val drawCircleHole =
                    dataSet.isDrawCircleHoleEnabled &&
                        circleHoleRadius < circleRadius &&
                        circleHoleRadius > 0f
                // A transparent hole cannot be painted with the inner paint, so it is cut out of
                // the path further down.
                val drawTransparentCircleHole =
                    drawCircleHole &&
                        dataSet.circleHoleColor == ColorTemplate.COLOR_NONE
                var dataSetImageCache: DataSetImageCache?
                if (imageCaches.containsKey(dataSet)) {
                    dataSetImageCache = imageCaches[dataSet]
                } else {
                    dataSetImageCache = DataSetImageCache()
                    imageCaches[dataSet] = dataSetImageCache
                }
                // The bitmap array is reallocated when the number of circle colours changes, and
                // the empty slots are then filled in the loop below.
                var changeSize =
                    dataSetImageCache!!.bitmaps == null || dataSetImageCache.bitmaps!!.size !=
                        dataSet.circleColorCount
                if (changeSize) {
                    dataSetImageCache.bitmaps =
                        arrayOfNulls(dataSet.circleColorCount)
                }
                for (j in 0 until dataSet.circleColorCount) {
                    if (dataSetImageCache.bitmaps!![j] == null) {
                        // For radius r, each bitmap is (r * 2.1) truncated on a side, a little
                        // larger than the 2r diameter; ARGB_4444 keeps the memory per bitmap
                        // small.
                        dataSetImageCache.bitmaps!![j] = Bitmap.createBitmap(
                            (circleRadius * 2.1).toInt(),
                            (circleRadius * 2.1).toInt(),
                            Bitmap.Config.ARGB_4444,
                        )
                        // Creating any new bitmap forces every bitmap of this set to be redrawn
                        // below. If no bitmap was created and the colour count is unchanged, the
                        // cached images are used as they are.
                        changeSize = true
                    }
                }
                if (changeSize) {
                    for (j in 0 until dataSet.circleColorCount) {
                        val bitmap = dataSetImageCache.bitmaps!![j]
                        val canvas = Canvas(bitmap!!)
                        mRenderPaint.color = dataSet.getCircleColor(j)
                        if (drawTransparentCircleHole) {
                            // Begin path for circle with hole
                            dataSetImageCache.path.reset()
                            // The outer circle runs clockwise and the inner one counter-clockwise,
                            // so under the path's default winding fill the inner area is left
                            // unfilled and only the ring is painted.
                            dataSetImageCache.path.addCircle(
                                circleRadius,
                                circleRadius,
                                circleRadius,
                                Path.Direction.CW,
                            )

                            // Cut hole in path
                            dataSetImageCache.path
                                .addCircle(
                                    circleRadius,
                                    circleRadius,
                                    circleHoleRadius,
                                    Path.Direction.CCW,
                                )

                            // Fill in-between
                            canvas.drawPath(dataSetImageCache.path, mRenderPaint)
                        } else {
                            canvas.drawCircle(
                                circleRadius,
                                circleRadius,
                                circleRadius,
                                mRenderPaint,
                            )
                            if (drawCircleHole) {
                                canvas.drawCircle(
                                    circleRadius,
                                    circleRadius,
                                    circleHoleRadius,
                                    mCirclePaintInner,
                                )
                            }
                        }
                    }
                }
                // min + range is the highest entry index inside the visible x bounds, so only that
                // entry gets a circle. For example, min 3 and range 5 select entry 8.
                val j = mXBounds.range + mXBounds.min
                val e = dataSet.getEntryForIndex(j)
                pt[0] = e.x
                pt[1] = e.y * phaseY
                trans.pointValuesToPixel(pt)
                // A point past the right edge ends the whole loop, so any remaining data sets get
                // no circle; points off the left edge or outside the vertical bounds only skip
                // this set.
                if (!mViewPortHandler.isInBoundsRight(pt[0])) break
                if (!mViewPortHandler.isInBoundsLeft(pt[0]) ||
                    !mViewPortHandler.isInBoundsY(pt[1])
                ) {
                    continue
                }
                // The bitmap is chosen by entry index modulo the colour count, which cycles
                // through the circle colours by position.
                val circleBitmap =
                    dataSetImageCache.bitmaps!![j % dataSetImageCache.bitmaps!!.size]
                if (circleBitmap != null) {
                    c.drawBitmap(
                        circleBitmap,
                        pt[0] - circleRadius,
                        pt[1] - circleRadius,
                        null as Paint?,
                    )
                }
            }
        }

        inner class DataSetImageCache {
            var bitmaps: Array<Bitmap?>? = null
            val path = Path()
        }
    }

    val dataSet: ProgressTrackerLineGraph.ChartEntryDataSet

    init {
        dataSet = ChartEntryDataSet()
        dataSet.setDrawValues(false)
        dataSet.setDrawHighlightIndicators(false)
        // Uses the right axis, which is the only axis enabled below; the renderer also picks its
        // transformer from this dependency.
        dataSet.axisDependency = YAxis.AxisDependency.RIGHT
        dataSet.setDrawCircles(true)
        dataSet.setDrawCircleHole(true)
        dataSet.setCircleRadius(4.0f)
        dataSet.setCircleHoleRadius(1.5f)
        dataSet.cubicIntensity = 0.4f
        dataSet.mode = LineDataSet.Mode.HORIZONTAL_BEZIER

        dataSet.lineWidth = 1.2f
        dataSet.fillAlpha = 20
        dataSet.setDrawFilled(true)

        // Replaces the default line renderer so the drawCircles override above is used.
        this.setRenderer(
            Renderer(
                this,
                mAnimator,
                mViewPortHandler,
            ),
        )

        setBackgroundColor(Color.WHITE)
        description = null
        legend.isEnabled = false
        xAxis.isEnabled = false

        setDrawGridBackground(false)
        setDrawBorders(false)

        axisRight.isEnabled = true
        axisLeft.isEnabled = false

        minOffset = 0f

        // mInfoPaint draws the no-data text set just below.
        mInfoPaint.textSize =
            resources.getDimensionPixelSize(R.dimen.text_body_2).toFloat()
        mInfoPaint.color =
            ContextCompat.getColor(context, R.color.fg_text_secondary)
        setNoDataText(context.getString(R.string.progress_tracker_no_data))

        // This local refers to the same axis object as the chart property and only shortens the
        // lines that follow.
        val axisRight: YAxis = axisRight
        axisRight.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART)
        axisRight.xOffset = 8f
        axisRight.enableGridDashedLine(10f, 5f, 3f)
        axisRight.gridColor = resources.getColor(R.color.divider)
    }

    fun setEntries(
        graphEntries: GraphDayEntries,
        timeFrame: TimeFrame,
    ) {
        // An empty input clears the chart and returns without touching the entries in dataSet.
        if (graphEntries.isEmpty()) {
            this@ProgressTrackerLineGraph.clear()
            return
        }

        dataSet.clear()

        // x values are measured from the first entry in iteration order, so entries are expected
        // in ascending time order; an earlier entry later in the list would get a negative x.
        // Example: an entry 36 hours after the first gets x = 1.5.
        val firstTimestamp = graphEntries.dayEntries.iterator().next().timestamp
        for (entry in graphEntries.dayEntries) {
            // x is the distance to the first entry in days (one day entry per unit).
            val x = (entry.timestamp.millis - firstTimestamp.millis) / android.text.format.DateUtils.DAY_IN_MILLIS.toFloat()
            val chartEntry = Entry(x, entry.value)
            dataSet.addEntry(chartEntry)
        }
        // Recomputes xMax so the axis padding below uses the new entries.
        dataSet.calcMinMax()

        val data = LineData(dataSet)
        this@ProgressTrackerLineGraph.setData(data)

        // With a single entry, xMax is 0, so the axis runs from -1 to 1 and the point sits in the
        // middle. With several entries and xMax 20, the axis runs from -1 (5%) to 23 (15%).
        if (graphEntries.dayEntries.size == 1) {
            xAxis.axisMinimum = (dataSet.xMax - 1f)
            xAxis.axisMaximum = (dataSet.xMax + 1f)
        } else {
            val spaceBefore = dataSet.xMax / 100 * 5f
            val spaceAfter = dataSet.xMax / 100 * 15f
            xAxis.axisMinimum = -spaceBefore
            xAxis.axisMaximum = dataSet.xMax + spaceAfter
        }

        val granularity = graphEntries.range.increment
        val minValue =
            Collections.min(
                graphEntries.dayEntries,
                { l: GraphEntry, r: GraphEntry -> l.value.compareTo(r.value) },
            ).value
        val maxValue =
            Collections.max(
                graphEntries.dayEntries,
                { l: GraphEntry, r: GraphEntry -> l.value.compareTo(r.value) },
            ).value
        val range = maxValue - minValue

        // Pads by half the value range, or by half of maxValue when all values are equal. Values
        // 60..80 give spacing 10 and an axis of 50..90. All values at 70 give spacing 35 and an
        // axis of 35..105. All values at zero give no padding.
        val spacingModifier = if (range > 0f) (range / 100) else (maxValue / 100)
        val spacing = 50f * spacingModifier

        var newMin = minValue - spacing
        val newMax = maxValue + spacing

        // A padded minimum below zero is clamped to 0, and extra bottom space is added instead.
        // Values 2..12 give -3, so the axis becomes 0..17 with a bottom offset of content_spacing.
        if (newMin < 0) {
            setExtraBottomOffset(
                resources.getDimension(R.dimen.content_spacing),
            )
            newMin = 0f
        } else {
            setExtraBottomOffset(0f)
        }

        axisRight.axisMinimum = newMin
        axisRight.axisMaximum = newMax
        // The minimum step between y labels comes from the entries' range increment.
        axisRight.setGranularity(granularity)

        // Resets any zoom or pan so the new axis limits are shown in full.
        this.fitScreen()
    }

    fun setLineColor(color: Int) {
        dataSet.color = color
    }

    fun setFillColor(color: Int) {
        // Vertical gradient from the colour at alpha 100 (of 255) at the top to fully transparent
        // at the bottom.
        val fillDrawable = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(ColorTemplate.colorWithAlpha(color, 100), Color.TRANSPARENT),
        )
        dataSet.setFillDrawable(fillDrawable)
    }

    fun setPointColor(color: Int) {
        // Sets a single circle colour, which leaves the renderer with one cached bitmap per data
        // set.
        dataSet.setCircleColor(color)
    }

    fun setListener(listener: GraphListener) {
        // Replaces any gesture listener set earlier.
        this@ProgressTrackerLineGraph.onChartGestureListener =
            GraphGestureListener(listener)
    }
}
