package velrato.android.virtuagym.presentation.screen.progress.bodycomposition.view.chart

import com.github.mikephil.charting.highlight.Highlight

interface BodyCompositionChartListener {

    /** [valueSelectedLocation] holds the x and y of the selected slice's middle, in the chart's pixels. */
    fun onValueSelected(e: Highlight, valueSelectedLocation: FloatArray)

    fun onNothingSelected()
}
