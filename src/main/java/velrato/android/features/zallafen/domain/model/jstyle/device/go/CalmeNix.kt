package velrato.android.features.zallafen.domain.model.jstyle.device.go

import velrato.android.common.VelratoAppBase
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.devices.ExternalConnection
import velrato.android.features.zallafen.domain.model.ZallaFenDevice
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

/**
 * The activity band, which also measures heart rate and shows call and message reminders.
 */
class CalmeNix @Inject constructor() : ZallaFenDevice(), ExternalConnection.Syncable {

    override val model = Model.GO

    override val macAddressKey = "device.neo_health_go.mac_address"

    override fun getNameResId(): Int = R.string.neo_health_go

    fun isMeasuring(): Boolean = measuring

    /** The time of the last finished sync, stored by the band's sync service; null before one. */
    override fun getLastSyncTimestamp(): Timestamp? =
        VelratoAppBase.prefs.getLong("device.neo_health_go.last_sync", 0L).takeIf { it > 0L }?.let { Timestamp.fromMillis(it) }

    val isReminderCallNotificationEnabled: Boolean
        get() = VelratoAppBase.prefs.getBoolean(PREF_REMINDER_CALL, false)

    val isReminderWhatsappNotificationEnabled: Boolean
        get() = VelratoAppBase.prefs.getBoolean(PREF_REMINDER_WHATSAPP, false)

    fun setReminderCallNotification(enabled: Boolean) = VelratoAppBase.prefs.putBoolean(PREF_REMINDER_CALL, enabled)

    fun setReminderWhatsappNotification(enabled: Boolean) = VelratoAppBase.prefs.putBoolean(PREF_REMINDER_WHATSAPP, enabled)

    companion object {
        private const val PREF_REMINDER_CALL = "device.neo_health_goenable.call.notification"
        private const val PREF_REMINDER_WHATSAPP = "device.neo_health_goenable.whatsapp.notification"

        /** Set by [CalmeNixHeartRateController] while heart rate measuring is active. */
        @Volatile
        var measuring = false
    }
}
