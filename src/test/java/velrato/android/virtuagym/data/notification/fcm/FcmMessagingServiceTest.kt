/*
 * Uses an AppRun harness, closed after each test, with FcmTokenShadow installed. After logIn, a
 * RemoteMessage with message, subject and deeplink data goes straight to a Robolectric-created
 * FcmMessagingService, without FCM delivery. The posted notification is then found by its text,
 * and its content intent is opened through the harness.
 */
package velrato.android.virtuagym.data.notification.fcm

import android.app.Notification
import android.app.NotificationManager
import com.google.firebase.messaging.RemoteMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import velrato.android.virtuagym.presentation.screen.progress.overview.view.ProgressOverviewActivity
import velrato.android.virtuagym.presentation.screen.access.FcmTokenShadow
import velrato.android.virtuagym.start.AppRun

/** A push message becomes a notification; its tap opens the screen that its link names, for a member without pro. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmTokenShadow::class])
class FcmMessagingServiceTest {

    private val run = AppRun()

    @After
    fun close() = run.close()

    @Test
    fun pushIsShownAndItsTapOpensTheLinkedScreen() {
        run.logIn()
        Robolectric.setupService(FcmMessagingService::class.java).onMessageReceived(RemoteMessage.Builder("app")
            .addData("message", "Your weight is in").addData("subject", "Gym One").addData("deeplink", "virtuagym://app/fitness/progresstracker").build())

        // single() requires exactly one notification with this text and fails on none or several.
        val notification = shadowOf(run.app.getSystemService(NotificationManager::class.java)).allNotifications
            .single { it.extras.getCharSequence(Notification.EXTRA_TEXT) == "Your weight is in" }
        // The subject data becomes the title, and the message data becomes the text.
        assertEquals("Gym One", notification.extras.getCharSequence(Notification.EXTRA_TITLE))
        run.open(shadowOf(notification.contentIntent).savedIntent)
        assertEquals(ProgressOverviewActivity::class.java, run.shown.javaClass)
    }
}
