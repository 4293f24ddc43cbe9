package velrato.android.features.zallafen.domain.model.jstyle.common.service

import android.app.Service
import android.bluetooth.BluetoothGattCharacteristic
import android.content.Context
import android.content.Intent
import android.os.IBinder
import velrato.android.activity_core.domain.db.activity.ActivityDataMapper
import velrato.android.activity_core.domain.db.activity.ActivityRepository
import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.activity_core.domain.model.activity.set.SetType
import velrato.android.common.data.unit.Distance
import velrato.android.common.data.unit.DistanceUnit
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.data.unit.Velocity
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.conversion.Duration
import velrato.android.features.zallafen.domain.model.ZallaFenDevice
import velrato.android.features.zallafen.domain.model.jstyle.common.protocol.JStyleProtocol
import velrato.android.features.zallafen.domain.model.jstyle.common.response.model.ActivityForDay
import velrato.android.features.zallafen.domain.model.jstyle.common.response.model.ActivityForDayBuilder
import velrato.android.features.zallafen.injection.component.JStyleServiceComponent
import velrato.android.libraries.bluetooth.BluetoothDeviceInteractor
import velrato.android.libraries.bluetooth.model.BLEDevice
import velrato.android.libraries.bluetooth.model.Packet
import velrato.android.logging.Logger
import java.util.Calendar
import java.util.UUID
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.runBlocking

/**
 * Connects to a band and writes the queued packets to it one by one, each after the band's answer
 * to the one before; when the queue is empty the sync ends and the connection is closed. A day's
 * activity answer is reported on the bus and stored as the band's activity of that day.
 */
abstract class JStyleService : Service() {

    @Inject
    lateinit var serviceBus: JStyleServiceBus

    @Inject
    lateinit var device: ZallaFenDevice

    @Inject
    lateinit var activityRepository: ActivityRepository

    @Inject
    lateinit var activityDataMapper: ActivityDataMapper

    @Inject
    lateinit var userDetails: UserDetails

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
            val packet = Packet(characteristic.value ?: ByteArray(0))
            Logger.debug("JStyleService : answer $packet")
            if (packet.bytes.size == JStyleProtocol.PACKET_SIZE && packet.getCommandId() == GET_DETAILED_ACTIVITY_FOR_DAY) {
                val day = parseActivityForDay(packet.bytes)
                serviceBus.onActivityForDayReceived(day)
                runBlocking { storeActivityForDay(day) }
            }
            sendNext()
        }
    }

    /**
     * The answer to [GetDetailedActivityForDayPacket][velrato.android.features.zallafen.domain.model.jstyle.common.request.read.GetDetailedActivityForDayPacket]:
     * the day index, then steps in three bytes, calories, distance in tens of metres and minutes
     * active in two bytes each, all high byte first.
     */
    private fun parseActivityForDay(bytes: ByteArray): ActivityForDay {
        fun value(from: Int, count: Int) = (from until from + count).fold(0) { sum, index -> (sum shl 8) or (bytes[index].toInt() and 0xFF) }
        val builder = ActivityForDayBuilder()
        builder.daysAgo = value(1, 1)
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_YEAR, -builder.daysAgo)
        builder.year = calendar[Calendar.YEAR]
        builder.month = calendar[Calendar.MONTH]
        builder.day = calendar[Calendar.DAY_OF_MONTH]
        builder.totalSteps = value(2, 3)
        builder.calories = value(5, 2)
        builder.distanceInKm = value(7, 2) / 100f
        builder.durationInMinutes = value(9, 2)
        return ActivityForDay(builder)
    }

    /** The band counts a whole day, so a later answer for a stored day replaces that day's values. */
    private suspend fun storeActivityForDay(day: ActivityForDay) {
        val origin = device.model.externalOrigin
        val userId = userDetails.activeUserId
        val activity = activityRepository.findByExternalOriginOnDay(origin.technicalName, day.timestamp, userId).firstOrNull()
            ?: Activity(null, null, STEPS_ACTIVITY_DEFINITION_ID, userId.toLong(), 0, 0, Duration(0L, TimeUnit.MINUTES), true, 0,
                Velocity(0f, activityRepository.activityMapper.velocityUnit), null, null, null, null, null, null, 0, day.timestamp,
                Timestamp.now(), ArrayList(), SetType.REPS, null, null, null, origin, false, UUID.randomUUID().toString(), null, null, true, false)
        activity.steps = day.totalSteps
        activity.calories = day.calories
        activity.distance = Distance(day.distanceInKm, DistanceUnit.KM)
        activity.duration = Duration(day.durationInMinutes.toLong(), TimeUnit.MINUTES)
        activity.updateStats()
        if (activity.localId == null) activityDataMapper.insertActivityAsync(activity) else activityDataMapper.updateByLocalIdAsync(activity, null)
    }

    private fun sendNext() {
        val packet = packetQueue.poll()
        if (packet == null) {
            serviceBus.onPacketQueueEmpty()
            onSyncComplete()
            // A disconnect with its own listener is not reported as a lost connection, which
            // would clear the queue and end the sync a second time.
            bluetoothInteractor.disconnect(object : BluetoothDeviceInteractor.DisconnectListener {
                override fun onDisconnected() {}
            })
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

        const val GET_DETAILED_ACTIVITY_FOR_DAY = 0x43

        /** The activity definition of a day's steps from a device, which the diary shows as steps (chosen here of its two). */
        private const val STEPS_ACTIVITY_DEFINITION_ID = 517L

        /** Packets waiting to be written to the band, in the order they were added. */
        val packetQueue = ConcurrentLinkedQueue<ByteArray>()
    }
}
