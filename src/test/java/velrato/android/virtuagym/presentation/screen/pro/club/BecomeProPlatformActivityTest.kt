package velrato.android.virtuagym.presentation.screen.pro.club

import android.os.Looper
import android.webkit.WebView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import velrato.android.common.VelratoAppBase
import velrato.android.virtuagym.pro.lasalle45.R
import java.net.URLEncoder

// J69: a club member becomes pro on the club's own pro page, opened through the club's auto-login page.
@RunWith(RobolectricTestRunner::class)
class BecomeProPlatformActivityTest {

    @Test
    fun opensTheClubsProLinkThroughTheAutoLoginPage() {
        VelratoAppBase.prefs.putInt("profile.userid", 7)
        VelratoAppBase.prefs.putString("primary_club.domain", "club5.example")
        VelratoAppBase.prefs.putString("primary_club.pro_link", "https://club5.example/shop/pro")

        val activity = Robolectric.buildActivity(BecomeProPlatformActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("https://club5.example/autologin?&start=" + URLEncoder.encode("https://club5.example/shop/pro", "utf-8"),
            shadowOf(activity.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
    }
}
