/*
 * Used as the disconnect listener when leaving the screen: the base disconnect handling runs
 * first, and then the view closes the screen.
 */
package velrato.android.virtuagym.presentation.screen.heartrate.measure.presenter

/**
 * Closes the screen after the device disconnects.
 */
class StopAndFinishDisconnectListener(
    val presenter: HeartRateMeasurePresenter,
) : HeartRateMeasurePresenter.BLEDisconnectListener(presenter) {
    override fun onDisconnected() {
        super.onDisconnected()
        presenter.view.closeScreen()
    }
}
