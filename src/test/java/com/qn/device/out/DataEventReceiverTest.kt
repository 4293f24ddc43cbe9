/*
 * Tests that DataEventReceiver turns a broadcast from its bound scale into scale data for the
 * listener and ignores broadcasts from other scales. Each test builds an intent with a sender
 * address and a bundle of readings, and the listener only keeps the last scale data it gets. Which
 * extra items appear depends on the model table in ModelsBeanRepository. That table is shared and
 * static, so it is cleared after each test.
 */
package com.qn.device.out

import android.content.Intent
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import com.dravanex.scale.model.BleScaleData
import com.dravanex.scale.model.ScaleMeasuredBean
import com.qn.device.bean.FileData
import com.qn.device.listener.QNScaleDataListener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import sdk.internal.core.util.ModelsBeanRepository

@RunWith(RobolectricTestRunner::class)
// Runs with a plain Application rather than the app's own (Virtuagym).
@Config(application = android.app.Application::class)
class DataEventReceiverTest {

    /**
     * Stays null unless onScaleDataReceived runs, which the dropped-broadcast test relies on.
     */
    private var received: QNScaleData? = null

    private val listener = object : QNScaleDataListener {
        override fun onRealTimeWeight(device: QNBleDevice, weight: Double) = Unit
        override fun onScaleDataReceived(device: QNBleDevice, data: QNScaleData) { received = data }
        override fun onStoredDataReceived(device: QNBleDevice, storedData: List<QNScaleStoreData>) = Unit
        override fun onBatteryReceived(device: QNBleDevice, level: Int) = Unit
        override fun onStateChanged(device: QNBleDevice, state: Int) = Unit
    }

    /**
     * The intents' address and the model table entry have to match this address and model id.
     */
    private val device = QNBleDevice().apply { mac = "AA:BB"; modelId = "m1" }

    /**
     * The readings are the same in every test; only the sender address changes.
     */
    private fun measurement(address: String) = Intent("com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_DATA")
        .putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", address)
        .putExtra("com.dravanex.scale.constant.EXTRA_MEASURED_DATA", ScaleMeasuredBean().apply {
            scaleData = BleScaleData(Bundle().apply {
                putDouble("weight", 70.5)
                putDouble("bmi", 22.1)
                putDouble("bodyfat", 18.0)
                putInt("resistance50", 480)
                putInt("resistance500", 420)
                putInt("heartRate", -1)
            })
        })

    @After
    fun clearModels() = ModelsBeanRepository.models.clear()

    @Test
    fun measurementOfBoundScaleGivesTheItemsItsModelSupports() {
        // The model of the scale supports body fat (item 3) and nothing else.
        ModelsBeanRepository.models.add(FileData.ModelsBean().apply { model = "m1"; bodyIndexFlag = 1L shl 3 })
        // Bound to AA:BB with model m1, matching the table entry added above.
        val receiver = DataEventReceiver(device, QNUser(), listener)

        receiver.onReceive(ApplicationProvider.getApplicationContext(), measurement("AA:BB"))

        val data = received!!
        // Weight and BMI are expected even though only bit 3 is set, with body fat after them, and
        // the order is part of the check.
        assertEquals(listOf("weight", "BMI", "body fat rate"), data.itemList.map { it.name })
        assertEquals(listOf(70.5, 22.1, 18.0), data.itemList.map { it.value })
        // The two resistances come straight from the bundle, outside the item list.
        assertEquals(480, data.resistance50)
        assertEquals(420, data.resistance500)
    }

    @Test
    fun measurementFromAnotherScaleIsDropped() {
        val receiver = DataEventReceiver(device, QNUser(), listener)

        // Same readings from a different address, so the listener must not be called.
        receiver.onReceive(ApplicationProvider.getApplicationContext(), measurement("CC:DD"))

        assertNull(received)
    }
}
