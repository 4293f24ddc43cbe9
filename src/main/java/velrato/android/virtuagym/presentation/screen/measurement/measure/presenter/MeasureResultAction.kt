/*
 * Handles an object delivered by the measurement bus. It casts the object according to kind and,
 * when needed, decodes raw data with the presenter's decoder. It then passes the result to
 * showMeasurement, which opens the result screen.
 */
package velrato.android.virtuagym.presentation.screen.measurement.measure.presenter

import velrato.android.features.zallafen.domain.model.onyx.ZallaFenOnyxNewMeasurement
import velrato.android.features.zallafen.domain.model.onyx.response.ZallaFenOnyxMeasurement
import velrato.android.libraries.bluetooth.model.Packet
import velrato.android.logging.Logger

import rx.functions.Action1

class MeasureResultAction(val presenter: ZallaFenOnyxMeasurePresenter, val kind: Int) : Action1<Any> {
    override fun call(obj: Any) {
        // kind 0 receives an already decoded measurement, any other kind a raw one that still needs decoding
        when (kind) {
            0 -> presenter.showMeasurement((obj as ZallaFenOnyxMeasurement))
            else -> {
                // The cast sits outside the try, so an object of the wrong type throws instead of
                // being logged.
                val newMeasurement = obj as ZallaFenOnyxNewMeasurement
                try {
                    presenter.showMeasurement(presenter.measurementDecoder.decode(newMeasurement.data))
                } catch (e: Exception) {
                    // A decode failure is only logged: no result screen opens, and the exception
                    // does not reach the subscriber.
                    Logger.log("INVALID MEASUREMENT : ${Packet(newMeasurement.data)}")
                }
            }
        }
    }
}
