package velrato.android.virtuagym.presentation.screen.heartrate.measure.presenter

import kotlinx.coroutines.CoroutineScope

/**
 * Starts measuring with the ZallaFen Pulse device, with automatic reconnect turned off.
 */
internal class HeartRateMeasurePresenterStartMeasuringWithZallaFenPulseClosure(
    val presenter: HeartRateMeasurePresenter,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val controller = presenter.zallaFenPulseHeartRateController
        // The listener is attached before start() so that early events reach it.
        controller.listener = ZallaFenPulseListener(presenter)
        controller.shouldReconnect = false

        controller.start()
    }
}
