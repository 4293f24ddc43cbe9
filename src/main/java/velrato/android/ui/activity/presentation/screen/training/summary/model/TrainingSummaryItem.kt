package velrato.android.ui.activity.presentation.screen.training.summary.model

// One shareable row of the training summary: its value (subtitle) with unit, under its label;
// the primary rows are selected for sharing from the start.
class TrainingSummaryItem(
    val trainingSummaryOption: TrainingSummaryOption,
    val subtitle: String,
    val title: String,
    val subtitleSuffix: String = "",
    val isPrimary: Boolean = false
) {
    var isChecked: Boolean = isPrimary
}
