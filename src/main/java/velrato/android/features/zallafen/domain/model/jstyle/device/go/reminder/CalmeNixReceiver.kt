package velrato.android.features.zallafen.domain.model.jstyle.device.go.reminder

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import velrato.android.common.injection.CommonInjector
import velrato.android.features.zallafen.domain.model.jstyle.common.request.write.MessageReminderType
import velrato.android.features.zallafen.injection.component.DaggerCalmeNixReceiverComponent

/**
 * A call coming in (the phone state's ringing broadcast, with the caller's number) while the band's call reminder is
 * on starts [CalmeNixReminderService], which forwards the number to the band.
 */
class CalmeNixReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER) ?: return
        val calmeNix = DaggerCalmeNixReceiverComponent.builder().commonComponent(CommonInjector.applicationComponent).build().calmeNix()
        if (intent.getStringExtra(TelephonyManager.EXTRA_STATE) == TelephonyManager.EXTRA_STATE_RINGING && calmeNix.isReminderCallNotificationEnabled) {
            ContextCompat.startForegroundService(context, Intent(context, CalmeNixReminderService::class.java)
                .setAction(CalmeNixReminderService.ACTION_START_FORWARD)
                .putExtra(CalmeNixReminderService.EXTRA_TYPE, MessageReminderType.CALL)
                .putExtra(CalmeNixReminderService.EXTRA_MESSAGE, number))
        }
    }
}
