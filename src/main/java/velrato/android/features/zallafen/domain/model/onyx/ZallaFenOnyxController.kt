package velrato.android.features.zallafen.domain.model.onyx

import android.bluetooth.BluetoothGatt
import android.content.Context
import velrato.android.features.zallafen.domain.model.onyx.model.ZallaFenOnyx
import velrato.android.features.zallafen.domain.model.onyx.model.ZallaFenOnyxMeasurementBus
import velrato.android.libraries.bluetooth.BluetoothEnabler
import javax.inject.Inject

/** The Bluetooth link to the bonded first scale; measurements go out on [measurementBus]. */
class ZallaFenOnyxController @Inject constructor() {

    @Inject
    lateinit var context: Context

    @Inject
    lateinit var zallaFenOnyx: ZallaFenOnyx

    @Inject
    lateinit var measurementBus: ZallaFenOnyxMeasurementBus

    /** The open connection to the scale, if any; the screen closes it when it leaves. */
    var gatt: BluetoothGatt? = null

    val bluetoothEnabler: BluetoothEnabler by lazy { BluetoothEnabler(context) }
}
