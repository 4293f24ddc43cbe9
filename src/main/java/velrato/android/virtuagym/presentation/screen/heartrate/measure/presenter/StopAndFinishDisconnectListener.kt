package velrato.android.virtuagym.presentation.screen.heartrate.measure.presenter

/**
 * Refreshes the view after the device disconnects, so it shows the stopped state.
 */
class StopAndFinishDisconnectListener(
    val presenter: HeartRateMeasurePresenter,
) : HeartRateMeasurePresenter.BLEDisconnectListener(presenter) {
    override fun onDisconnected() {
        super.onDisconnected()
        presenter.view.refresh()
    }
}
