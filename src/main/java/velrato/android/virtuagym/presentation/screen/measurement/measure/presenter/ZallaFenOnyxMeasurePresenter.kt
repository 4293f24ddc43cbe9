/*
 * Starts a measurement session for each scale type that is paired, but only once the Bluetooth
 * connect permission is confirmed. For each paired device, it launches that model's
 * startMeasurement in presenterScope and subscribes a MeasureResultAction to the matching bus
 * channel. That action later calls back into showMeasurement and measurementDecoder here. All
 * subscriptions collect in compositeSubscription. The view must be assigned before
 * startMeasurement, because the missing-permission path calls it.
 */
package velrato.android.virtuagym.presentation.screen.measurement.measure.presenter

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

import androidx.core.content.ContextCompat

import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.presentation.base.ScreenPresenter
import velrato.android.features.zallafen.domain.model.onyx.model.ZallaFenOnyx
import velrato.android.features.zallafen.domain.model.onyx.model.ZallaFenOnyxMeasurementBus
import velrato.android.features.zallafen.domain.model.onyx.model.ZallaFenOnyxSe
import velrato.android.features.zallafen.domain.model.onyx.response.ZallaFenOnyxMeasurement
import velrato.android.features.zallafen.domain.model.onyx.response.ZallaFenOnyxMeasurementResponseDecoder
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.measurement.measure.model.ZallaFenOnyxMeasureModel
import velrato.android.virtuagym.presentation.screen.measurement.measure.model.ZallaFenOnyxSeMeasureModel

import javax.inject.Inject

import kotlinx.coroutines.launch

import rx.subscriptions.CompositeSubscription

class ZallaFenOnyxMeasurePresenter @Inject constructor() : ScreenPresenter() {

    @Inject
    lateinit var zallaFenOnyxMeasureModel: ZallaFenOnyxMeasureModel

    @Inject
    lateinit var zallaFenOnyxSeMeasureModel: ZallaFenOnyxSeMeasureModel

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var measurementDecoder: ZallaFenOnyxMeasurementResponseDecoder

    @Inject
    lateinit var zallaFenOnyxMeasurementBus: ZallaFenOnyxMeasurementBus

    @Inject
    lateinit var analyticsInteractor: FirebaseAnalyticsInteractor

    @Inject
    lateinit var context: Context

    @Inject
    public lateinit var zallaFenOnyxSe: ZallaFenOnyxSe

    @Inject
    public lateinit var zallaFenOnyx: ZallaFenOnyx

    /**
     * This must be set before startMeasurement runs without permission, or the lateinit access
     * throws.
     */
    lateinit var view: View

    /**
     * This holds every bus subscription started here, and each further startMeasurement call adds
     * more to it.
     */
    val compositeSubscription: CompositeSubscription = CompositeSubscription()

    fun showMeasurement(measurement: ZallaFenOnyxMeasurement) {
        // Closes this screen without animation before opening the result screen for the
        // measurement.
        navigator.finishActivityWithoutAnimation()
        navigator.openZallaFenOnyxMeasurement(measurement)
    }

    fun startMeasurement() {
        // BLUETOOTH_CONNECT is a runtime permission only from API 31 (S); on older versions it is
        // treated as granted.
        val hasPermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.BLUETOOTH_CONNECT
            ) == PackageManager.PERMISSION_GRANTED
        } else {
            true
        }

        if (hasPermission) {
            // The two device checks are independent. If both devices are paired, both measurements
            // start, both channels are subscribed, and each delivered result calls
            // showMeasurement.
            if (zallaFenOnyx.isPaired()) {
                // launch does not wait, so the subscription below is added without waiting for
                // startMeasurement to finish.
                presenterScope.launch {
                    zallaFenOnyxMeasureModel.startMeasurement()
                }
                // Kind 1 makes the action decode the raw bytes before showing them.
                compositeSubscription.add(zallaFenOnyxMeasurementBus.subscribe(ZallaFenOnyxMeasurementBus.zallaFenOnyxMeasurement, MeasureResultAction(this, 1)))
            }

            if (zallaFenOnyxSe.isPaired()) {
                presenterScope.launch {
                    zallaFenOnyxSeMeasureModel.startMeasurement()
                }

                // Kind 0 is the decoded path: the bus already delivers a ZallaFenOnyxMeasurement.
                compositeSubscription.add(zallaFenOnyxMeasurementBus.subscribe(ZallaFenOnyxMeasurementBus.decodedZallaFenOnyxMeasurement, MeasureResultAction(this, 0)))
            }
        } else {
            // No measurement starts and nothing is subscribed; the view is only told that the
            // permission is missing.
            view.onBluetoothPermissionMissing()
        }

        // The screen is logged on every call, whether or not permission was granted or any device
        // is paired.
        analyticsInteractor.logScreen(AnalyticsScreen.NEO_HEALTH_ONYX_MEASURE)
    }

    /**
     * Implemented by the screen so it can react when the Bluetooth permission is absent.
     */
    interface View {
        fun onBluetoothPermissionMissing()
    }
}
