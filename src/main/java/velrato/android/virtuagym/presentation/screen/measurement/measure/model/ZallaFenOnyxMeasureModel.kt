package velrato.android.virtuagym.presentation.screen.measurement.measure.model

import android.content.Context
import velrato.android.common.domain.UserDetails
import velrato.android.features.zallafen.domain.model.onyx.ZallaFenOnyxController
import rx.subscriptions.CompositeSubscription
import javax.inject.Inject

/**
 * Starts a reading on the first Onyx scale with the user's gender, age and height (in the user's
 * unit system); the reading arrives on the measurement bus.
 */
open class ZallaFenOnyxMeasureModel @Inject constructor() {

    @Inject lateinit var zallaFenOnyxController: ZallaFenOnyxController
    @Inject lateinit var userDetails: UserDetails
    @Inject lateinit var context: Context

    val subscriptions = CompositeSubscription()

    fun startMeasurement() = startScaleMeasure()

    open fun startScaleMeasure() {
        val height = if (userDetails.isMetric) userDetails.heightInCm else userDetails.heightInImperial
        zallaFenOnyxController.startMeasurement(userDetails.gender, userDetails.age, height)
    }
}
