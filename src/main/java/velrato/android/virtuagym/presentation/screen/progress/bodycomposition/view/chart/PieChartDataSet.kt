package velrato.android.virtuagym.presentation.screen.progress.bodycomposition.view.chart

import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry

/** Turns pie chart items into a chart data set, one entry per item in its own colour. */
object PieChartDataSet {

    fun getDataSet(items: List<PieChartItem>, sliceSpace: Float): PieDataSet {
        val dataSet = PieDataSet(items.map { PieEntry(it.value) }, "")
        dataSet.setColors(items.map { it.color })
        dataSet.sliceSpace = sliceSpace
        dataSet.setDrawValues(false)
        return dataSet
    }
}
