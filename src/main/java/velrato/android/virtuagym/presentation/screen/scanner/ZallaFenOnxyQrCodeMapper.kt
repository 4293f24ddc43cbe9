package velrato.android.virtuagym.presentation.screen.scanner

import velrato.android.features.zallafen.domain.model.onyx.response.ZallaFenOnyxMeasurementResponseDecoder
import javax.inject.Inject

/** Turns a first-scale measurement shown as a QR code (its bytes) back into a measurement. */
class ZallaFenOnxyQrCodeMapper @Inject constructor() {

    @Inject
    lateinit var responseDecoder: ZallaFenOnyxMeasurementResponseDecoder
}
