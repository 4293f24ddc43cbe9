package velrato.android.virtuagym.data.notification.fcm

import android.app.Notification
import android.app.NotificationManager
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import velrato.android.virtuagym.Virtuagym
import velrato.android.virtuagym.presentation.screen.home.overview.view.HomeActivity

/** J4: a push message becomes a notification that opens the home screen. */
@RunWith(RobolectricTestRunner::class)
class FcmMessagingServiceTest {

    @Test
    fun pushIsShownAndOpensHome() {
        val app = ApplicationProvider.getApplicationContext<Virtuagym>()
        val service = Robolectric.setupService(FcmMessagingService::class.java)

        service.onMessageReceived(RemoteMessage.Builder("app").addData("message", "Class starts soon").addData("subject", "Gym").build())

        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
            .single { it.extras.getCharSequence(Notification.EXTRA_TEXT) == "Class starts soon" }
        assertEquals("Gym", notification.extras.getCharSequence(Notification.EXTRA_TITLE))
        assertEquals(HomeActivity::class.java.name, shadowOf(notification.contentIntent).savedIntent.component?.className)
    }
}
