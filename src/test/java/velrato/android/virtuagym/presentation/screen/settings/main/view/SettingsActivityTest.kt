package velrato.android.virtuagym.presentation.screen.settings.main.view

import android.os.Looper
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import androidx.work.WorkManager
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import velrato.android.common.VelratoAppBase
import velrato.android.common.presentation.screen.grantaccess.view.GrantAccessSettingsActivity
import velrato.android.virtuagym.presentation.screen.access.FcmTokenShadow
import velrato.android.virtuagym.presentation.screen.access.cma.view.CmaAccessActivity
import velrato.android.virtuagym.presentation.screen.connectionoverview.base.view.ConnectionOverviewActivity
import velrato.android.virtuagym.presentation.screen.settings.help.view.HelpSettingsActivity
import velrato.android.virtuagym.presentation.screen.settings.notification.view.NotificationSettingsActivity
import velrato.android.virtuagym.presentation.screen.settings.privacy.view.UserPrivacySettingsActivity
import velrato.android.virtuagym.presentation.screen.settings.profile.view.AccountSettingsActivity
import velrato.android.virtuagym.presentation.screen.settings.training.view.TrainingSettingsActivity
import velrato.android.virtuagym.pro.lasalle45.R

/** J79: the settings rows show their titles and open their screens; the logout row, confirmed in its dialog, logs the user out
 * (the cleaner wipes the user's prefs and keeps the install's) and opens the access screen. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmTokenShadow::class])
class SettingsActivityTest {

    private lateinit var activity: SettingsActivity

    @Before
    fun setUp() {
        VelratoAppBase.prefs.putInt("profile.userid", 7)
        activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
    }

    @Test
    fun eachRowShowsItsTitleAndOpensItsScreen() {
        val rows = listOf(
            Triple(R.id.account_settings, R.string.account, AccountSettingsActivity::class.java),
            Triple(R.id.player_settings, R.string.training, TrainingSettingsActivity::class.java),
            Triple(R.id.notification_settings, R.string.notifications, NotificationSettingsActivity::class.java),
            Triple(R.id.devices_connections_settings, R.string.my_devices, ConnectionOverviewActivity::class.java),
            Triple(R.id.privacy_settings, R.string.privacy, UserPrivacySettingsActivity::class.java),
            Triple(R.id.access_settings, R.string.grant_access_for_support, GrantAccessSettingsActivity::class.java),
            Triple(R.id.help_settings, R.string.help, HelpSettingsActivity::class.java)
        )
        for ((rowId, titleId, screen) in rows) {
            val row = activity.findViewById<android.view.View>(rowId)
            assertEquals(activity.getString(titleId), row.findViewById<TextView>(R.id.title).text.toString())
            row.performClick()
            assertEquals(screen.name, shadowOf(activity).nextStartedActivity.component!!.className)
        }
        assertEquals(activity.getString(R.string.settings_logout),
            activity.findViewById<android.view.View>(R.id.logout_settings).findViewById<TextView>(R.id.title).text.toString())
    }

    @Test
    fun logoutRowLogsTheUserOut() {
        // A sync queued by an earlier test would hold the logout back (WorkManager outlives the test's app).
        WorkManager.getInstance(activity).cancelAllWork()
        VelratoAppBase.prefs.putString("install_id", "install-1")
        VelratoAppBase.prefs.putBoolean("app.rate_done", true)
        VelratoAppBase.prefs.putString("profile.email", "ann@club.example")
        VelratoAppBase.prefs.putBoolean("feature.enable_training", true)
        activity.findViewById<android.view.View>(R.id.logout_settings).performClick()
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.button_ok).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(0L, VelratoAppBase.prefs.userId)
        // The cleaner wipes the user's and club's prefs and keeps what describes the install.
        assertEquals("", VelratoAppBase.prefs.getString("profile.email"))
        assertEquals(false, VelratoAppBase.prefs.getBoolean("feature.enable_training", false))
        assertEquals("install-1", VelratoAppBase.prefs.getString("install_id"))
        assertTrue(VelratoAppBase.prefs.getBoolean("app.rate_done", false))
        assertEquals(CmaAccessActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }
}
