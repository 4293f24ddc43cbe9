package velrato.android.virtuagym.presentation.navigation

import android.content.Intent
import android.net.Uri
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import velrato.android.virtuagym.presentation.screen.access.FcmTokenShadow
import velrato.android.virtuagym.presentation.screen.home.overview.view.HomeActivity
import velrato.android.virtuagym.presentation.screen.pro.club.BecomeProPlatformActivity
import velrato.android.virtuagym.start.AppRun

/** The food app's link sends a club member without pro to become pro (a login needs a club in this build, and nothing that the app syncs makes a member pro). */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmTokenShadow::class])
class FoodAppNavigatorTest {

    private val run = AppRun()

    @After
    fun close() = run.close()

    @Test
    fun clubMemberWithoutProIsSentToBecomePro() {
        run.logIn()
        run.open(Intent(run.app, HomeActivity::class.java).setAction(Intent.ACTION_VIEW).setData(Uri.parse("virtuagym://app/fitness/app/food")))
        run.click("button_ok")

        assertTrue(run.shown is BecomeProPlatformActivity)
    }
}
