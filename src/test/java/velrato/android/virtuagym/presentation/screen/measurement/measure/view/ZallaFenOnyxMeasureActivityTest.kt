/*
 * Opens ZallaFenOnyxMeasureActivity under Robolectric for a scale whose MAC address is stored
 * under a given preference key, with the Bluetooth connect permission granted. The first test puts
 * the device and a user into the SDK's data receiver, sends the real-time data broadcast
 * synchronously, and expects the result screen to start with the weight in its JSON extra. The
 * second test accepts the GATT connection the screen opened and expects pausing to close it.
 * tearDown unregisters the receiver, clears the SDK's singleton and resets its check status, so
 * none of these carry over into the next test.
 */
package velrato.android.virtuagym.presentation.screen.measurement.measure.view

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Bundle
import android.os.Looper.getMainLooper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.test.core.app.ApplicationProvider
import com.dravanex.scale.model.BleScaleData
import com.dravanex.scale.model.ScaleMeasuredBean
import com.google.gson.Gson
import com.qn.device.constant.CheckStatus
import com.qn.device.out.QNBleApi
import com.qn.device.out.QNBleDevice
import com.qn.device.out.QNUser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import velrato.android.common.VelratoAppBase
import velrato.android.features.zallafen.domain.model.onyx.response.ZallaFenOnyxMeasurement
import velrato.android.virtuagym.presentation.screen.measurement.result.view.ZallaFenOnyxMeasurementActivity

/**
 * A measurement that the scale SDK's service broadcasts reaches the app's listener, which opens the result
 * with it. The SDK's licence server stand-in refuses, so its connect never binds the scale to the data receiver:
 * the test binds the paired scale and its user there as connect does.
 */
@RunWith(RobolectricTestRunner::class)
class ZallaFenOnyxMeasureActivityTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * The same address is stored in the preference, used as the receiver's device key, sent in the
     * broadcast, and used to look up the remote device, so all of them have to match.
     */
    private val mac = "C4:00:00:00:00:5E"

    @After
    fun tearDown() {
        // The receiver is unregistered before the instance is cleared, because afterwards there is
        // no reference left to reach it.
        QNBleApi.InstanceHolder.instance?.dataEventReceiver?.let { LocalBroadcastManager.getInstance(app).unregisterReceiver(it) }
        QNBleApi.InstanceHolder.instance = null
        QNBleApi.checkStatus = CheckStatus.ERROR_NOT_INIT_SDK
    }

    /** Opens the measure screen for the scale paired under [macAddressPref]. */
    private fun openMeasureScreen(macAddressPref: String): ActivityController<ZallaFenOnyxMeasureActivity> {
        VelratoAppBase.prefs.putInt("profile.userid", 7)
        // Each test stores the address under its own key: the SE model's key in the first test,
        // the plain model's key in the second.
        VelratoAppBase.prefs.putString(macAddressPref, mac)
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        // setup runs the activity through resume, and the idle that follows lets its posted
        // startup work run.
        val controller = Robolectric.buildActivity(ZallaFenOnyxMeasureActivity::class.java).setup()
        shadowOf(getMainLooper()).idle()
        return controller
    }

    @Test
    fun aScaleBroadcastMeasurementOpensTheResultWithItsWeight() {
        val controller = openMeasureScreen("device.neo_health_onyx_se.mac_address")
        val activity = controller.get()

        val receiver = QNBleApi.getInstance(app).dataEventReceiver
        // The receiver's devices are keyed by MAC address, so the broadcast's EXTRA_DEVICE_ADDRESS
        // below must equal this key.
        receiver.mDevices[mac] = QNBleDevice().apply { this.mac = mac }
        receiver.mUser = QNUser()
        val bean = ScaleMeasuredBean().apply { scaleData = BleScaleData(Bundle().apply { putDouble("weight", 80.5) }) }
        // sendBroadcastSync delivers to registered receivers at once, on this thread, before the
        // call returns.
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(
            Intent("com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_DATA")
                .putExtra("com.dravanex.scale.constant.EXTRA_MEASURED_DATA", bean)
                .putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", mac)
        )
        shadowOf(getMainLooper()).idle()

        controller.pause()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(ZallaFenOnyxMeasurementActivity::class.java.name, next.component!!.className)
        // The extra is a JSON string, parsed back with Gson; 80.5 must survive the trip within
        // 0.01.
        assertEquals(80.5f, Gson().fromJson(next.getStringExtra("extra_measurement"), ZallaFenOnyxMeasurement::class.java).weightInKg, 0.01f)
    }

    @Test
    fun leavingTheScreenClosesTheFirstScalesConnection() {
        val controller = openMeasureScreen("device.neo_health_onyx.mac_address")
        // The scale accepts the connection that the screen opened.
        val gatt = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac)).bluetoothGatts.single()
        gatt.connect()

        controller.pause()

        // Pausing the activity alone must close the connection.
        assertTrue(shadowOf(gatt).isClosed)
    }
}
