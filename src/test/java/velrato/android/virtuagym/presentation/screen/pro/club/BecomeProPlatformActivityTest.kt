package velrato.android.virtuagym.presentation.screen.pro.club

import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import velrato.android.virtuagym.presentation.screen.access.FcmTokenShadow
import velrato.android.virtuagym.presentation.screen.home.overview.view.HomeActivity
import velrato.android.virtuagym.start.AppRun

// J69: a club member becomes pro on the club's own pro page (its synced pro link), opened through the club's auto-login page.
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmTokenShadow::class])
class BecomeProPlatformActivityTest {

    private val run = AppRun("clubs-two")

    @After
    fun close() = run.close()

    @Test
    fun opensTheClubsProLinkThroughTheAutoLoginPage() {
        run.logIn()

        val page = run.open(Intent(Intent.ACTION_VIEW, Uri.parse("virtuagym://app.example/fitness/becomepro"), run.app, HomeActivity::class.java))

        assertEquals(BecomeProPlatformActivity::class.java, page.javaClass)
        assertEquals("https://gymone.example/autologin?key=YW5uQGNsdWIuZXhhbXBsZTpzZWNyZXQ%3D&start=https%3A%2F%2Fgymone.example%2Fpro%2Fjoin",
            shadowOf(page.findViewById<WebView>(run.id("web_view"))).lastLoadedUrl)
    }
}
