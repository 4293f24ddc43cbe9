/*
 * Fills the notification manager's builder once its members are injected. It builds an ongoing,
 * silent-after-first-alert notification whose tap opens HeartRateMeasureActivity. The builder
 * reads the manager's context, so context must already be set when initNotification runs, and
 * updateNotification relies on the builder assigned here.
 */
package velrato.android.virtuagym.presentation.screen.heartrate.measure.model

import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import dagger.MembersInjector
import dagger.internal.DaggerGenerated
import velrato.android.common.domain.notification.NotificationType
import velrato.android.virtuagym.presentation.screen.heartrate.measure.view.HeartRateMeasureActivity
import velrato.android.virtuagym.pro.lasalle45.R

@DaggerGenerated
class HeartRateCardioNotificationManager_MembersInjector : MembersInjector<HeartRateCardioNotificationManager> {
    override fun injectMembers(instance: HeartRateCardioNotificationManager) {
        initNotification(instance)
    }

    companion object {
        @JvmStatic
        fun initNotification(heartRateCardioNotificationManager: HeartRateCardioNotificationManager) {
            // Ongoing keeps the user from swiping the notification away. setOnlyAlertOnce stops
            // each heart-rate update from sounding or vibrating again, and setWhen(0) fixes the
            // timestamp, so the notification does not show a changing time.
            val notificationBuilderBase: NotificationCompat.Builder = NotificationCompat.Builder(heartRateCardioNotificationManager.context, NotificationType.HEART_RATE.notificationChannel).setSmallIcon(R.drawable.ic_heart_rate)
                    .setOngoing(true)
                    .setWhen(0)
                    .setOnlyAlertOnce(true)

            val launchHeartRateActivityIntent = Intent(heartRateCardioNotificationManager.context, HeartRateMeasureActivity::class.java)

            // FLAG_IMMUTABLE exists only from API 23, so older devices get FLAG_UPDATE_CURRENT
            // alone. FLAG_UPDATE_CURRENT lets a re-created intent replace the extras of an
            // existing matching PendingIntent.
            val pendingIntentFlags: Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }

            // Request code 0 together with the same intent means each call resolves to the same
            // PendingIntent, not a new one.
            val contentPendingIntent = PendingIntent.getActivity(
                    heartRateCardioNotificationManager.context,
                    0,
                    launchHeartRateActivityIntent,
                    pendingIntentFlags)

            // Maximum priority and the status category keep the measurement notification prominent
            // on older Android versions, where channel importance does not apply.
            heartRateCardioNotificationManager.notificationBuilder = notificationBuilderBase.setContentIntent(contentPendingIntent)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setCategory(NotificationCompat.CATEGORY_STATUS)
        }
    }
}
