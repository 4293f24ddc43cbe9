package velrato.android.virtuagym.presentation.screen.progress.bodycomposition.view.chart

/** One slice of a pie chart: its label, its value (the slice's share of the sum) and its colour. */
class PieChartItem(val label: String?, val value: Float, val color: Int) {

    constructor(value: Number, color: Int) : this(null, value.toFloat(), color)
}
