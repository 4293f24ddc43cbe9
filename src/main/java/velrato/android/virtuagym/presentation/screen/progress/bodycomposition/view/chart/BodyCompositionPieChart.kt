/*
 * setItems replaces the chart's data and can animate it. setListener turns the library's selection
 * events into BodyCompositionChartListener calls. It adds a screen point for the selected slice,
 * which sliceCenter works out from the slice values and the chart's content area.
 */
package velrato.android.virtuagym.presentation.screen.progress.bodycomposition.view.chart

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import velrato.android.common.presentation.widget.circularprogressbar.AnimatorUpdateDispatcher

/** Body composition pie: one slice per item; a selected slice is reported with the point in its middle. */
class BodyCompositionPieChart(context: Context, attrs: AttributeSet) : PieChart(context, attrs) {

    fun setItems(items: List<PieChartItem>, animate: Boolean) {
        // Each call builds a new data set with a slice spacing of 2; the old data is replaced, not
        // merged.
        data = PieData(PieChartDataSet.getDataSet(items, 2f))
        if (animate) {
            val animator = ValueAnimator.ofFloat(0f, 1f)
            animator.duration = 600
            // The 600 ms run from 0 to 1 feeds each update to a dispatcher built on this chart.
            animator.addUpdateListener(AnimatorUpdateDispatcher(this))
            animator.start()
        }
    }

    fun setListener(listener: BodyCompositionChartListener) {
        setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry, h: Highlight) {
                // For a pie chart the highlight's x is the slice index.
                listener.onValueSelected(h, sliceCenter(h.x.toInt()))
            }

            override fun onNothingSelected() {
                listener.onNothingSelected()
            }
        })
    }

    // Slices run clockwise from the top, as the chart draws them.
    private fun sliceCenter(index: Int): FloatArray {
        val set = data.dataSet
        var total = 0f
        var before = 0f
        for (i in 0 until set.entryCount) {
            val value = Math.abs(set.getEntryForIndex(i).value)
            if (i < index) before += value
            total += value
        }
        // Example: values 30, 50, 20 with index 1 give before 30, total 100 and middle (30 + 25) /
        // 100 = 0.55. A total of zero puts the point at the top.
        val middle = if (total == 0f) 0f else (before + Math.abs(set.getEntryForIndex(index).value) / 2f) / total
        // 0.55 gives 270 + 198 = 468 degrees, the same as 108; with y growing downward, the point
        // lands below the centre and slightly left.
        val angle = Math.toRadians(270.0 + middle * 360.0)
        // Three quarters of the radius, so the point sits inside the slice rather than on its
        // edge.
        val radius = diameter / 2f * 0.75f
        val handler = viewPortHandler
        val cx = handler.contentLeft() + handler.contentWidth() / 2f
        val cy = handler.contentTop() + handler.contentHeight() / 2f
        return floatArrayOf(cx + radius * Math.cos(angle).toFloat(), cy + radius * Math.sin(angle).toFloat())
    }
}
