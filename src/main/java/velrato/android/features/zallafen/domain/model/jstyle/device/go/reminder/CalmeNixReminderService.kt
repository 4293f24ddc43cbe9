/*
 * Runs as an IntentService that shows or hides a message reminder on the stored wearable over BLE.
 * A start intent carries a MessageReminderType and text. The text is split into 12-character
 * chunks, the FIRST packet goes out once the link is ready, and the device's first notification
 * triggers the SECOND packet; both packets carry the full message length. The shared connected
 * flag, kept by the BLEListener callbacks, decides whether a request reuses the open link by
 * swapping in its listener or opens a new connection. Non-call reminders disconnect after the
 * second reply, while call reminders keep the link open.
 */
package velrato.android.features.zallafen.domain.model.jstyle.device.go.reminder

import android.app.IntentService
import android.bluetooth.BluetoothGattCharacteristic
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import velrato.android.common.injection.CommonInjector
import velrato.android.features.zallafen.domain.model.jstyle.common.protocol.JStyleProtocol
import velrato.android.features.zallafen.domain.model.jstyle.common.request.write.HideMessageReminderPacket
import velrato.android.features.zallafen.domain.model.jstyle.common.request.write.MessageReminderType
import velrato.android.features.zallafen.domain.model.jstyle.common.request.write.ShowMessageReminderPacket
import velrato.android.features.zallafen.domain.model.jstyle.device.go.CalmeNix
import velrato.android.features.zallafen.injection.component.DaggerCalmeNixReceiverComponent
import velrato.android.libraries.bluetooth.BluetoothDeviceInteractor
import velrato.android.libraries.bluetooth.model.BLEDevice
import velrato.android.libraries.bluetooth.model.Packet
import velrato.android.logging.Logger
import javax.inject.Inject

/**
 * This service connects and sends message reminders
 */
class CalmeNixReminderService : IntentService(CalmeNixReminderService::class.java.name) {

    /**
     * Both fields are assigned by hand in onCreate from the built component rather than injected
     * into.
     */
    @Inject lateinit var calmeNix: CalmeNix
    @Inject lateinit var context: Context
    /**
     * Built on first use, which must come after onCreate has set context, since reading the
     * lateinit earlier throws.
     */
    val bluetoothDeviceInteractor: BluetoothDeviceInteractor by lazy {
        BluetoothDeviceInteractor(context)
    }
    /**
     * Shared by every request on this service instance, and changed only by BLEListener callbacks.
     */
    var connected = false

    override fun onCreate() {
        // Called here and again in onStartCommand, so the service enters the foreground on each
        // start. Below API O it does nothing.
        startForegroundNotification()

        val component = DaggerCalmeNixReceiverComponent.builder()
                .commonComponent(CommonInjector.applicationComponent)
                .build() as DaggerCalmeNixReceiverComponent

        calmeNix = component.calmeNix()
        context = component.commonComponent.getContext()

        super.onCreate()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        startForegroundNotification()

        return super.onStartCommand(intent, flags, startId)
    }

    fun startForegroundNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Bluetooth notification
            val builder = NotificationCompat.Builder(applicationContext, "virtuagym_neo_health_go_reminders")
                    .setCategory(NotificationCompat.CATEGORY_SERVICE)
                    .setSmallIcon(android.R.drawable.stat_sys_data_bluetooth)

            val notification = builder.build()

            // Reusing id 2 on each call replaces the same foreground notification rather than
            // adding another.
            startForeground(2, notification)
        }
    }

    /**
     * Runs on the IntentService worker thread, one intent at a time. Actions other than the two
     * constants are ignored.
     */
    public override fun onHandleIntent(intent: Intent?) {
        val action = intent!!.action
        when (action) {
            ACTION_START_FORWARD -> {
                val extras = intent.extras!!
                // A missing EXTRA_TYPE leaves messageType null, and the packet builders then throw
                // through !!.
                val messageType = extras.getSerializable(EXTRA_TYPE) as MessageReminderType?
                val message = extras.getString(EXTRA_MESSAGE)
                Logger.log("Forward message : $messageType")
                // run() is called directly, so sending happens on this thread. Device replies
                // arrive later through the listener.
                ConnectAndStartForward(messageType, message).run()
            }
            ACTION_STOP_FORWARD -> {
                ConnectAndStopForward().run()
            }
        }
    }

    inner class ConnectAndStartForward(
            val messageType: MessageReminderType?,
            val message: String?
    ) : Runnable {

        override fun run() {
            val listener = object : BLEListener() {

                override fun onReady() {
                    super.onReady()

                    sendFirstPart()
                }

                // Counts device notifications for this request: the first sends the second part,
                // and the second one, if it carries the reminder command id, marks the message
                // finished.
                var packetCount: Int = 0

                override fun onCharacteristicChanged(characteristic: BluetoothGattCharacteristic) {
                    val packet = Packet(characteristic.value)
                    Logger.log("onPacket : $packet")

                    packetCount++
                    if (packetCount == 1) {

                        // For a 20-character message the chunks hold 12 and 8 characters, and the
                        // 8 go here. A 5-character message gives one chunk, parts[1] throws, and
                        // the second part is sent empty.
                        val parts = splitMessage(message)
                        var second = ""
                        try {
                            second = parts[1]
                        } catch (e: IndexOutOfBoundsException) {
                            // short message: the second part stays empty
                        }

                        // send second part
                        val showMessageReminderPacket = ShowMessageReminderPacket(messageType!!, ShowMessageReminderPacket.Ordinal.SECOND,
                                second, message!!.length)
                        getBluetoothDeviceInteractor(this@CalmeNixReminderService).sendPacket(showMessageReminderPacket.data)
                    }

                    // final message sent, end connection
                    val messageFinished = packet.getCommandId() == ShowMessageReminderPacket.COMMAND_ID && packetCount == 2
                    val isForCallOrContactLookup = messageType == MessageReminderType.CALL

                    // end BLE connection when the message is sent, except for calls
                    if (messageFinished && !isForCallOrContactLookup) {
                        getBluetoothDeviceInteractor(this@CalmeNixReminderService).disconnect(null)
                    }
                }
            }
            // When already connected this request's listener takes the link over, so the device's
            // reply to the first part sends the second part as on a new connection.
            if (connected) {
                bluetoothDeviceInteractor.listener = listener
                sendFirstPart()
            } else {
                connectToDevice(this@CalmeNixReminderService, listener)
            }

        }

        fun sendFirstPart() {
            // handle first two packets
            val parts = splitMessage(message)
            var first=""
            try {
                first = parts[0]
            }catch (e: IndexOutOfBoundsException){
                // empty message: the first part stays empty
            }
            val showMessageReminderPacket = ShowMessageReminderPacket(messageType!!, ShowMessageReminderPacket.Ordinal.FIRST,
                    first,  message!!.length)
            getBluetoothDeviceInteractor(this@CalmeNixReminderService)
                    .sendPacket(showMessageReminderPacket.data)
        }

        /**
         * A 30-character message gives chunks of 12, 12 and 6. Only parts[0] and parts[1] are ever
         * sent, while the packets still report length 30. An empty message gives an empty list.
         */
        fun splitMessage(message: String?): List<String> {

            // split into chunks of 12 characters
            val chunks = ArrayList<String>()
            var index = 0
            while (index < message!!.length) {
                val nextIndex = index + 12
                // Clamps the last chunk to the string's end, so substring never runs past it.
                val endIndex = if (nextIndex <= message.length) nextIndex else message.length
                chunks.add(message.substring(index, endIndex))
                index = nextIndex
            }
            return chunks
        }

    }

    inner class ConnectAndStopForward : Runnable {

        override fun run() {
            // Sends the hide packet on the open link. Whichever listener holds that link handles
            // the reply, and no disconnect is requested here.
            if (connected) {
                bluetoothDeviceInteractor.sendPacket(HideMessageReminderPacket().data)
            } else {
                connectToDevice(this@CalmeNixReminderService, object : BLEListener() {

                    override fun onReady() {
                        super.onReady()

                        getBluetoothDeviceInteractor(this@CalmeNixReminderService).sendPacket(HideMessageReminderPacket().data)
                    }

                    // Any notification after the hide packet ends the connection.
                    override fun onCharacteristicChanged(characteristic: BluetoothGattCharacteristic) {
                        val packet = Packet(characteristic.value)
                        Logger.log("onPacket : $packet")

                        // end BLE connection
                        getBluetoothDeviceInteractor(this@CalmeNixReminderService).disconnect(null)
                    }
                })
            }

        }
    }

    /**
     * Base for every request listener, keeping the connected flag in step, so subclasses that
     * override onReady must call super.
     */
    abstract inner class BLEListener : BluetoothDeviceInteractor.Listener {

        override fun onConnecting() {
        }

        override fun onReady() {
            this@CalmeNixReminderService.connected = true
        }

        override fun onDeviceNotFound() {
            this@CalmeNixReminderService.connected = false
        }

        override fun onConnectionLost() {
            this@CalmeNixReminderService.connected = false
        }
    }

    companion object {

        /**
         * Only the stop action is private to this class; the start action and extras stay public
         * for callers that build the intent.
         */
        const val ACTION_START_FORWARD = "action_start_forwarding"
        private const val ACTION_STOP_FORWARD = "action_stop_forwarding"
        const val EXTRA_TYPE = "extra_type"
        const val EXTRA_MESSAGE = "extra_message"

        private fun getBluetoothDeviceInteractor(service: CalmeNixReminderService): BluetoothDeviceInteractor {
            return service.bluetoothDeviceInteractor
        }

        /**
         * Always connects to the device address last stored by calmeNix, using the JStyle
         * service and characteristic UUIDs.
         */
        private fun connectToDevice(service: CalmeNixReminderService, listener: BluetoothDeviceInteractor.Listener) {
            // The address is read on each new connection, so a newly stored address is used the
            // next time the service connects.
            val mostRecentDeviceAddress = service.calmeNix.getMacAddress()
            val targetDevice = BLEDevice(mostRecentDeviceAddress, JStyleProtocol.SERVICE_UUID, JStyleProtocol.WRITE_CHARACTERISTIC_UUID,
                    JStyleProtocol.NOTIFY_CHARACTERISTIC_UUID, JStyleProtocol.DESCRIPTOR_UUID)
            service.bluetoothDeviceInteractor.connect(targetDevice, listener)
        }
    }

}
