package velrato.android.features.zallafen.domain.model.jstyle.common.service

import android.app.Service
import android.bluetooth.BluetoothGattCharacteristic
import android.content.Context
import android.content.Intent
import android.os.IBinder
import velrato.android.features.zallafen.domain.model.ZallaFenDevice
import velrato.android.features.zallafen.domain.model.jstyle.common.protocol.JStyleProtocol
import velrato.android.features.zallafen.injection.component.JStyleServiceComponent
import velrato.android.libraries.bluetooth.BluetoothDeviceInteractor
import velrato.android.libraries.bluetooth.model.BLEDevice
import velrato.android.logging.Logger
import java.util.concurrent.ConcurrentLinkedQueue
import javax.inject.Inject

/**
 * Connects to a band and writes the queued packets to it one by one, each after the band's answer
 * to the one before; when the queue is empty the sync ends and the connection is closed.
 */
abstract class JStyleService : Service() {

    @Inject
    lateinit var serviceBus: JStyleServiceBus

    @Inject
    lateinit var device: ZallaFenDevice

    lateinit var bluetoothInteractor: BluetoothDeviceInteractor

    val context: Context
        get() = this

    abstract fun getComponent(): JStyleServiceComponent

    abstract fun inject()

    abstract fun onSyncComplete()

    override fun onCreate() {
        super.onCreate()
        inject()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val address = intent?.getStringExtra(EXTRA_DEVICE_ADDRESS) ?: device.getMacAddress()
        bluetoothInteractor.connect(BLEDevice(address, JStyleProtocol.SERVICE_UUID, JStyleProtocol.WRITE_CHARACTERISTIC_UUID,
            JStyleProtocol.NOTIFY_CHARACTERISTIC_UUID, JStyleProtocol.DESCRIPTOR_UUID), listener)
        return START_NOT_STICKY
    }

    private val listener = object : BluetoothDeviceInteractor.Listener {
        override fun onConnecting() {}

        override fun onReady() {
            serviceBus.onSyncStarted()
            sendNext()
        }

        override fun onDeviceNotFound() {
            serviceBus.onDeviceNotFound()
            clearQueue()
            finish()
        }

        override fun onConnectionLost() {
            clearQueue()
            finish()
        }

        override fun onCharacteristicChanged(characteristic: BluetoothGattCharacteristic) {
            Logger.debug("JStyleService : answer ${characteristic.value?.size ?: 0} bytes")
            sendNext()
        }
    }

    private fun sendNext() {
        val packet = packetQueue.poll()
        if (packet == null) {
            serviceBus.onPacketQueueEmpty()
            onSyncComplete()
            bluetoothInteractor.disconnect(null)
            finish()
            return
        }
        // The screen reads the progress as the number of packets still left to write.
        serviceBus.onSyncProgress(packetQueue.size)
        bluetoothInteractor.sendPacket(packet)
    }

    private fun clearQueue() {
        packetQueue.clear()
        serviceBus.onPacketQueueCleared()
    }

    private fun finish() {
        serviceBus.onSyncEnded()
        stopSelf()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        const val EXTRA_DEVICE_ADDRESS = "extra_device_address"

        /** Packets waiting to be written to the band, in the order they were added. */
        val packetQueue = ConcurrentLinkedQueue<ByteArray>()
    }
}
