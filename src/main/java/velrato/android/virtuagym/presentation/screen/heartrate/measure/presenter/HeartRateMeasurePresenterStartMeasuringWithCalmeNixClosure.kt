package velrato.android.virtuagym.presentation.screen.heartrate.measure.presenter

import kotlinx.coroutines.CoroutineScope

/**
 * Starts measuring with the ZallaFen Go device, with automatic reconnect turned off.
 */
internal class HeartRateMeasurePresenterStartMeasuringWithCalmeNixClosure(
    val presenter: HeartRateMeasurePresenter,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val controller = presenter.calmeNixHeartRateController
        // The listener is attached before start() so that early events reach it.
        controller.listener = CalmeNixListener(presenter)
        controller.shouldReconnect = false

        controller.startConnecting()
    }
}
