package velrato.android.features.zallafen.domain.model.jstyle.device.go

import android.content.Context
import android.content.Intent
import velrato.android.common.data.unit.Timestamp
import velrato.android.features.zallafen.domain.model.jstyle.common.service.JStyleService
import javax.inject.Inject

/**
 * Queues packets for the band and starts its sync service, which connects to the band and writes
 * them; without a set address the service uses the bonded band's.
 */
class CalmeNixController @Inject constructor() {

    @Inject
    lateinit var commandFactory: CalmeNixCommandFactory

    val context: Context
        get() = commandFactory.context

    private var deviceAddress: String? = null

    /** The first day the current sync asks the band for; null when the band never synced. */
    private var syncFrom: Timestamp? = null

    fun setDeviceAddress(address: String?) {
        deviceAddress = address
    }

    fun setSyncFromTimestamp(timestamp: Timestamp?) {
        syncFrom = timestamp
    }

    fun addPacket(bytes: ByteArray) {
        JStyleService.packetQueue.add(bytes)
    }

    fun createServiceIntent(): Intent = commandFactory.createServiceIntent(deviceAddress)

    fun connect() {
        context.startService(createServiceIntent())
    }

    fun startSync() {
        context.startService(createServiceIntent())
    }
}
