/*
 * Receives Firebase push messages and turns each into a system notification, subject to stored
 * preferences. onMessageReceived reads the message, subject, deeplink and image from the data
 * payload. It builds a home-screen intent carrying the deeplink and an analytics event, tries to
 * download the image as a circular large icon, logs a creation event and posts the notification.
 * On Android N and later it also posts a group summary. onNewToken saves a refreshed token into
 * the stored device registration, again only while notifications are enabled. Injection runs in
 * onCreate, so the image loader and analytics fields are set before any message callback uses
 * them.
 */
package velrato.android.virtuagym.data.notification.fcm

import android.app.Notification
import android.app.PendingIntent
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.firebase.perf.network.FirebasePerfUrlConnection

import velrato.android.common.VelratoAppBase
import velrato.android.common.data.analytics.AnalyticsEvent
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.data.analytics.NotificationAnalyticsEvent
import velrato.android.common.domain.branding.PrimaryColor
import velrato.android.common.presentation.image.loader.ImageLoader
import velrato.android.common.presentation.image.loader.ImageQualityPath
import velrato.android.logging.Logger
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.domain.db.fcm.deviceregistration.DeviceRegistrationDataMapper
import velrato.android.virtuagym.presentation.screen.home.overview.view.HomeActivity
import velrato.android.virtuagym.pro.lasalle45.R

import java.net.URL
import java.net.URLConnection

import javax.inject.Inject

class FcmMessagingService : FirebaseMessagingService() {

    @Inject
    lateinit var imageLoader: ImageLoader

    @Inject
    lateinit var analyticsInteractor: FirebaseAnalyticsInteractor

    override fun onCreate() {
        super.onCreate()
        Injector.applicationComponent().injectFcmMessagingService(this)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {

        // The message entry must be present; a payload without it throws here, before anything is
        // shown.
        var messageContent = remoteMessage.data[PAYLOAD_MESSAGE_KEY]!!

        //Trim the message if it's too long (max 200 chars)
        if (messageContent.length >= 200) {
            // A 250-character message becomes its first 197 characters plus "...", 200 in all; a
            // message of exactly 200 characters is also cut this way and stays at 200.
            messageContent = messageContent.substring(0, 197) + "..."
        }

        val messageSubject = remoteMessage.data[PAYLOAD_SUBJECT_KEY]
        val messageDeeplink = remoteMessage.data[PAYLOAD_DEEPLINK_KEY]
        val messageExtraImage = remoteMessage.data[PAYLOAD_IMAGE_KEY]

        //Only show the notification if notifications settings are enabled
        if (VelratoAppBase.prefs.getBoolean("notifications_enabled", true)) {

            // A missing deeplink is recorded as an empty string in the analytics event, while the
            // intent below only gets a data URI when a deeplink exists.
            val data = NotificationAnalyticsEvent(messageContent, messageDeeplink ?: "", "remote")

            val homeActivityIntent = HomeActivity.createNotificationIntent(this, true)
            if (messageDeeplink != null) {
                homeActivityIntent.data = Uri.parse(messageDeeplink)
            }
            homeActivityIntent.action = Intent.ACTION_VIEW
            homeActivityIntent.putExtra("extra_notifications_analytics_data", data)
            // FLAG_IMMUTABLE is added only from API 23, the level that introduced it; older
            // devices get FLAG_ONE_SHOT alone.
            val pendingIntent = PendingIntent.getActivity(this,
                    0 /* Request code */, homeActivityIntent,
                    PendingIntent.FLAG_ONE_SHOT or if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0)

            val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            val bigTextStyle = NotificationCompat.BigTextStyle().bigText(messageContent)

            val notificationBuilder = NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_PUSH_NOTIFICATIONS)
                    .setSmallIcon(R.drawable.exercise_icon_white)
                    .setContentTitle(messageSubject)
                    .setContentText(messageContent)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setStyle(bigTextStyle)
                    .setCategory(NotificationCompat.CATEGORY_SOCIAL)
                    .setColor(PrimaryColor.resolveColor(applicationContext))
                    .setContentIntent(pendingIntent)

            // Only deeplinks containing the substring "schedule" raise the priority; a null
            // deeplink yields null, which does not equal true.
            if (messageDeeplink?.contains("schedule") == true) {
                // Schedule deeplinks get the maximum priority
                notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX)
            }

            // The image entry may be absent; any failure in opening, decoding or cropping is
            // logged below, and the notification then goes out without a large icon.
            val url = imageLoader.getThumbnailUrl(messageExtraImage, ImageQualityPath.NOTIFICATION_THUMB_140_140)

            try {
                val inputStream = (FirebasePerfUrlConnection.instrument(URL(url).openConnection()) as URLConnection).inputStream
                // use closes the stream even when decoding throws.
                val bitmap = inputStream.use { BitmapFactory.decodeStream(it) }
                val circularBitmap = toCircularBitmap(bitmap)
                notificationBuilder.setLargeIcon(circularBitmap)
            } catch (exception: Exception) {
                Logger.logException(exception)
            }

            if (VelratoAppBase.prefs.getBoolean("profile.vibrate_on_push", true)) {
                // The else branch's empty pattern sets no vibration, while this branch uses the
                // system default.
                notificationBuilder.setDefaults(Notification.DEFAULT_VIBRATE)
            } else {
                notificationBuilder.setVibrate(longArrayOf())
            }

            // The event is logged after the notification is built but before it is posted.
            analyticsInteractor.logActionWithParameters(AnalyticsEvent.ACTION_APP_CREATE_NOTIFICATION, data.toParameters())

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                notificationBuilder.setGroup(NOTIFICATION_GROUP_PUSH_NOTIFICATIONS)

                val notificationManager = NotificationManagerCompat.from(this)
                // The tag is the current time in milliseconds with id 0, so each message gets its
                // own notification instead of replacing the last; two posts in the same
                // millisecond would share a tag and replace each other.
                notificationManager.notify(System.currentTimeMillis().toString(), 0, notificationBuilder.build())

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    val summaryNotification = NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_PUSH_NOTIFICATIONS)
                            .setSmallIcon(R.drawable.exercise_icon_white)
                            .setAutoCancel(true)
                            .setCategory(NotificationCompat.CATEGORY_SOCIAL)
                            .setColor(PrimaryColor.resolveColor(applicationContext))
                            .setPriority(NotificationCompat.PRIORITY_MAX)
                            .setGroup(NOTIFICATION_GROUP_PUSH_NOTIFICATIONS)
                            .setGroupSummary(true)
                            .build()

                    val compatNotificationManager = NotificationManagerCompat.from(this)
                    // The summary uses the fixed id 7300, so each new message replaces it rather
                    // than stacking another, leaving one summary for the whole group.
                    compatNotificationManager.notify(PUSH_NOTIFICATION_GROUP_KEY, summaryNotification)
                }
            } else {
                val notificationManager = NotificationManagerCompat.from(this)
                // Below N every message uses the fixed id 7299, so each new push replaces the one
                // shown before it.
                notificationManager.notify(PUSH_NOTIFICATION_KEY, notificationBuilder.build())
            }
        }
    }

    /**
     * Stores the refreshed push token when notifications are enabled.
     */
    override fun onNewToken(refreshedToken: String) {

        // When notifications are disabled the refreshed token is not stored at all.
        if (VelratoAppBase.prefs.getBoolean("notifications_enabled", true)) {
            val deviceRegistrationDataMapper = DeviceRegistrationDataMapper()
            // Reads the stored registration, sets only its token and saves it back.
            val fcmDeviceRegistration = deviceRegistrationDataMapper.getRegistration()
            fcmDeviceRegistration.token = refreshedToken
            deviceRegistrationDataMapper.saveRegistration(fcmDeviceRegistration)
            Logger.log("FcmMessagingService Token refreshed, token: $refreshedToken", null)
        }
    }

    /**
     * Draws an opaque oval filling the bitmap's bounds on a transparent ARGB_8888 canvas, then
     * draws the source with SRC_IN so only pixels inside the oval remain. A square image becomes a
     * circle, and a non-square one becomes an ellipse. The source is recycled, so callers must not
     * use it afterwards.
     */
    fun toCircularBitmap(bitmap: Bitmap): Bitmap {
        val output = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)

        // Only the oval's alpha matters here, because SRC_IN keeps the source's colours wherever
        // this shape is opaque.
        val color = Color.RED
        val paint = Paint()
        val rect = Rect(0, 0, bitmap.width, bitmap.height)
        val rectF = RectF(rect)

        paint.isAntiAlias = true
        canvas.drawARGB(0, 0, 0, 0)
        paint.color = color
        canvas.drawOval(rectF, paint)

        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(bitmap, rect, rect, paint)

        bitmap.recycle()

        return output
    }

    companion object {
        private const val PAYLOAD_MESSAGE_KEY = "message"
        private const val PAYLOAD_SUBJECT_KEY = "subject"
        private const val PAYLOAD_DEEPLINK_KEY = "deeplink"
        private const val PAYLOAD_IMAGE_KEY = "image"
        private const val NOTIFICATION_CHANNEL_PUSH_NOTIFICATIONS = "virtuagym_push_notifications"
        private const val NOTIFICATION_GROUP_PUSH_NOTIFICATIONS = "virtuagym_push_notifications_group"
        private const val PUSH_NOTIFICATION_GROUP_KEY = 7300
        private const val PUSH_NOTIFICATION_KEY = 7299
    }
}
