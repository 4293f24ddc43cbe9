/*
 * Callback that sets the activity's shared fabAtOriginalPosition flag to true when invoked,
 * marking the header fab as back in place.
 */
package velrato.android.virtuagym.presentation.screen.diary.detail.view

internal class TrainingDetailsActivityAnimateHeaderFabsBackToOriginalPositionClosure(
    private val activity: TrainingDetailsActivity
) : () -> Unit {
    override fun invoke() {
        activity.fabAtOriginalPosition = true
    }
}
