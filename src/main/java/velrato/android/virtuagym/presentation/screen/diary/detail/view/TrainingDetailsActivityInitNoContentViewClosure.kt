/*
 * Callback for the empty-content view that asks the presenter to open the activity flow when
 * invoked.
 */
package velrato.android.virtuagym.presentation.screen.diary.detail.view

internal class TrainingDetailsActivityInitNoContentViewClosure(
    private val activity: TrainingDetailsActivity
) : () -> Unit {
    override fun invoke() {
        activity.presenter.openActivityFlow()
    }
}
