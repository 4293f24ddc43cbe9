package velrato.android.virtuagym.presentation.screen.pro.club

import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import velrato.android.common.VelratoAppBase
import velrato.android.virtuagym.presentation.screen.access.FcmTokenShadow
import velrato.android.virtuagym.presentation.screen.home.overview.view.HomeActivity
import velrato.android.virtuagym.pro.lasalle45.R
import velrato.android.virtuagym.start.AppRun

// A club member becomes pro on the club's own pro page (its synced pro link), opened through the club's auto-login page.
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmTokenShadow::class])
class BecomeProPlatformActivityTest {

    private lateinit var run: AppRun

    @After
    fun close() = run.close()

    @Test
    fun opensTheClubsProLinkThroughTheAutoLoginPage() {
        run = AppRun("clubs-two")
        run.logIn()

        val page = run.open(Intent(Intent.ACTION_VIEW, Uri.parse("virtuagym://app.example/fitness/becomepro"), run.app, HomeActivity::class.java))

        assertEquals(BecomeProPlatformActivity::class.java, page.javaClass)
        assertEquals("https://gymone.example/autologin?key=YW5uQGNsdWIuZXhhbXBsZTpzZWNyZXQ%3D&start=https%3A%2F%2Fgymone.example%2Fpro%2Fjoin",
            shadowOf(page.findViewById<WebView>(run.id("web_view"))).lastLoadedUrl)
    }

    // Without a club pro link the signup page loads; its payment redirect (success=1) is recognised and the member is pro,
    // with the Pro badge on the Me tab.
    @Test
    fun aPaymentFinishedOnTheSignupPageIsRecognised() {
        run = AppRun()
        run.logIn()
        val page = run.open(Intent(Intent.ACTION_VIEW, Uri.parse("virtuagym://app.example/fitness/becomepro"), run.app, HomeActivity::class.java))
        val web = page.findViewById<WebView>(run.id("web_view"))
        assertEquals("https://gymplatform.example/pro", shadowOf(web).lastLoadedUrl)

        run.step { shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "https://gymplatform.example/pro/payment?success=1") }

        assertTrue(run.texts().toString(), run.app.getString(R.string.signup_pro_success) in run.texts())
        assertTrue(VelratoAppBase.prefs.getBoolean("member.pro"))
        // OK leads home, where the Me tab's header shows the Pro badge.
        run.click("button")
        run.clickText(run.app.getString(R.string.me))
        assertTrue(run.texts().toString(), "Pro" in run.texts())
    }
}
