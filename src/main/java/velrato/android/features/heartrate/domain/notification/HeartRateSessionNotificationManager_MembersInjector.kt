/*
 * Configures the heart rate notification builder on a HeartRateSessionNotificationManager. It
 * reads the instance's context, so context must be set first. The notification is ongoing and not
 * auto-cancelled, alerts only on its first post, and has an empty vibration pattern, high priority
 * and the workout category. updateNotification later changes only the color, title and text on
 * this builder.
 */
package velrato.android.features.heartrate.domain.notification

import androidx.core.app.NotificationCompat

import dagger.MembersInjector
import dagger.internal.DaggerGenerated

import velrato.android.common.domain.notification.NotificationType
import velrato.android.virtuagym.pro.lasalle45.R

@DaggerGenerated
internal class HeartRateSessionNotificationManager_MembersInjector : MembersInjector<Any> {

    override fun injectMembers(instance: Any) {
        instance as HeartRateSessionNotificationManager
        throw NullPointerException()
    }

    companion object {
        @JvmStatic
        fun injectInitBuilder(instance: HeartRateSessionNotificationManager) {
            instance.builder =
                NotificationCompat.Builder(
                    instance.context,
                    NotificationType.HEART_RATE.notificationChannel
                )
                    .setSmallIcon(R.drawable.ic_heart_rate)
                    .setOngoing(true)
                    .setAutoCancel(false)
                    .setOnlyAlertOnce(true)
                    .setVibrate(LongArray(0))
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setCategory(NotificationCompat.CATEGORY_WORKOUT)
        }
    }
}
