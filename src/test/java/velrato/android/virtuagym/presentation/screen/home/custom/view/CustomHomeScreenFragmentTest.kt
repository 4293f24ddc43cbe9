package velrato.android.virtuagym.presentation.screen.home.custom.view

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import velrato.android.common.presentation.screen.webpage.view.WebPageActivity
import velrato.android.virtuagym.presentation.screen.access.FcmTokenShadow
import velrato.android.virtuagym.start.AppRun

/** After the login the club tab shows the tiles of the club's app settings that a free member may see, and the club's banner; a tile with web login opens the auto-login page. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmTokenShadow::class])
class CustomHomeScreenFragmentTest {

    private val run = AppRun("clubid-tiles")
    @After fun close() = run.close()

    @Test
    fun clubTabShowsTheFreeMembersTilesAndBannerAndATileOpensTheAutologinPage() {
        run.logIn()
        assertEquals(listOf("Classes", "Go pro", "Winter deal"), run.texts().take(3))

        run.clickText("Classes")
        val page = run.started.last()
        assertEquals(WebPageActivity::class.java.name, page.component!!.className)
        assertEquals("Classes", page.getStringExtra("extra_title"))
        assertEquals("https://gymone.example/autologin?key=YW5uQGNsdWIuZXhhbXBsZTpzZWNyZXQ%3D&start=%2Fclasses", page.getStringExtra("extra_url"))
    }
}
