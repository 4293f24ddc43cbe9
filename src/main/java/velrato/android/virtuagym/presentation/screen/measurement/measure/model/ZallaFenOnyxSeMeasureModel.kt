package velrato.android.virtuagym.presentation.screen.measurement.measure.model

import android.content.Context
import velrato.android.features.zallafen.domain.model.onyx.ZallaFenOnyxSeController
import javax.inject.Inject

/** Starts a weight reading on the Onyx SE scale; the decoded reading arrives on the measurement bus. */
class ZallaFenOnyxSeMeasureModel @Inject constructor() {

    @Inject lateinit var zallaFenOnyxSeController: ZallaFenOnyxSeController
    @Inject lateinit var context: Context

    fun startMeasurement() = zallaFenOnyxSeController.measureWeight()
}
