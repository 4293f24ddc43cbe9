/*
 * Checks the main settings screen in three tests. Each logs in through AppRun and opens
 * SettingsActivity directly, then covers the navigation rows, the sync row's icon, or logout
 * followed by a fresh login. The row test walks row ids paired with the screen class each row
 * should start. It compares that class with the last started intent and, for some screens, checks
 * a shown word or the toolbar title. It goes back before the next row. The logout test reads the
 * shared prefs before and after, to tell what logout clears and what it keeps.
 */
package velrato.android.virtuagym.presentation.screen.settings.main.view

import android.content.Intent
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import velrato.android.common.VelratoAppBase
import velrato.android.common.presentation.screen.grantaccess.view.GrantAccessSettingsActivity
import velrato.android.virtuagym.presentation.screen.access.FcmTokenShadow
import velrato.android.virtuagym.presentation.screen.access.cma.view.CmaAccessActivity
import velrato.android.virtuagym.presentation.screen.connectionoverview.base.view.ConnectionOverviewActivity
import velrato.android.virtuagym.presentation.screen.home.overview.view.HomeActivity
import velrato.android.virtuagym.presentation.screen.settings.help.view.HelpSettingsActivity
import velrato.android.virtuagym.presentation.screen.settings.notification.view.NotificationSettingsActivity
import velrato.android.virtuagym.presentation.screen.settings.privacy.view.UserPrivacySettingsActivity
import velrato.android.virtuagym.presentation.screen.settings.profile.view.AccountSettingsActivity
import velrato.android.virtuagym.presentation.widget.settings.SettingsNavigationView
import velrato.android.virtuagym.pro.lasalle45.R
import velrato.android.virtuagym.start.AppRun

/** The settings rows open their screens (training's only in a club with training), account and notifications showing their settings' words; the logout row, confirmed, logs the user out to the access screen, where the user logs in again. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmTokenShadow::class])
class SettingsActivityTest {

    private val run = AppRun()

    @After
    fun close() = run.close()

    @Test
    fun eachRowOpensItsScreen() {
        run.logIn()
        run.open(Intent(run.app, SettingsActivity::class.java))
        // The toolbar under the status bar holds its whole back arrow.
        val bar = run.view("toolbar") as ViewGroup
        // The back arrow is taken as the toolbar's first ImageButton child. It passes when the
        // arrow starts at or below the top padding and ends within the toolbar's height, so none
        // of it is clipped.
        assertTrue(bar.children.first { it is ImageButton }.let { it.top >= bar.paddingTop && it.bottom <= bar.height })
        val rows = listOf("account_settings" to AccountSettingsActivity::class.java,
            "notification_settings" to NotificationSettingsActivity::class.java, "devices_connections_settings" to ConnectionOverviewActivity::class.java,
            "privacy_settings" to UserPrivacySettingsActivity::class.java, "access_settings" to GrantAccessSettingsActivity::class.java,
            "help_settings" to HelpSettingsActivity::class.java)
        // A word that these screens show on a setting.
        val words = mapOf(AccountSettingsActivity::class.java to R.string.full_name, NotificationSettingsActivity::class.java to R.string.acl_push_notifications)
        // The title its screen sets, not the window title (the app's name).
        val titles = mapOf(UserPrivacySettingsActivity::class.java to R.string.privacy)
        // Rows are visited in list order; run.back() at the end of each round returns to settings
        // so the next row id can be clicked.
        for ((row, screen) in rows) {
            run.click(row)
            // Compares class names of the started component, so the row must start exactly that
            // screen class.
            assertEquals(screen.name, run.started.last().component!!.className)
            // Screens missing from words get null and skip this check; the account screen, for
            // example, must show the full name label somewhere in run.texts().
            words[screen]?.let { assertTrue(run.texts().contains(run.app.getString(it))) }
            // Only the privacy screen is in titles; its toolbar title must equal the privacy
            // string once the screen is shown.
            titles[screen]?.let { assertEquals(run.app.getString(it), (run.view("toolbar") as Toolbar).title.toString()) }
            run.back()
        }
    }

    @Test
    fun syncIconStandsStillWhileNoSyncRuns() {
        run.logIn()
        run.open(Intent(run.app, SettingsActivity::class.java))
        // The icon view is read once and kept, so both checks look at the same view before and
        // after the tap.
        val icon = (run.view("sync_settings") as SettingsNavigationView).getNavigationIcon()
        // The test passes only when the icon carries no animation both before the tap and after
        // tapping the sync row.
        assertNull(icon.animation)
        run.click("sync_settings")
        assertNull(icon.animation)
    }

    @Test
    fun logoutLeadsToTheAccessScreenWhereTheUserLogsInAgain() {
        run.logIn()
        // The install id is read before logout so it can be compared after; logout must keep it
        // while it clears the user.
        val install = VelratoAppBase.prefs.getString("install_id")
        run.open(Intent(run.app, SettingsActivity::class.java))
        run.click("logout_settings")
        run.click("button_ok")

        assertTrue(run.shown is CmaAccessActivity)
        // After the confirmed logout the user id is 0 and the stored profile email is empty.
        assertEquals(0L, VelratoAppBase.prefs.userId)
        assertEquals("", VelratoAppBase.prefs.getString("profile.email"))
        assertEquals(install, VelratoAppBase.prefs.getString("install_id"))
        // The access screen's own fields log in again and must reach HomeActivity with user id 7.
        run.type("email", "ann@club.example")
        run.type("password", "secret")
        run.click("login_button")
        assertTrue(run.shown is HomeActivity)
        assertEquals(7L, VelratoAppBase.prefs.userId)
    }
}
