/*
 * Display-ready row for one body metric; clickable defaults to true.
 */
package velrato.android.virtuagym.presentation.screen.progress.bodycomposition.model

class BodyCompositionListItem(
    val bodyMetricType: String,
    val description: String,
    val valueText: String,
    val color: Int,
    val clickable: Boolean = true
)
