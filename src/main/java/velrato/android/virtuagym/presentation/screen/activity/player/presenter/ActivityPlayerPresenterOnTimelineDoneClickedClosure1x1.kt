/*
 * Callback for the timeline's done action: it shows the rest state only while the presenter's
 * selected activity still has the captured local id.
 */
package velrato.android.virtuagym.presentation.screen.activity.player.presenter

internal class ActivityPlayerPresenterOnTimelineDoneClickedClosure1x1(
    private val activityId: Long,
    private val presenter: ActivityPlayerPresenter
) : () -> Unit {
    override fun invoke() {
        presenter.apply {
            if (selectedActivityEditableData.activity.localId == activityId) {
                view.showRestState()
            }
        }
    }
}
