/*
 * Logs in through AppRun, then sends HomeActivity VIEW intents carrying deep links and checks
 * which activity opens and the id it receives. Both an app-scheme link and a web link are covered.
 */
package velrato.android.virtuagym.presentation.navigation

import android.content.Intent
import android.net.Uri
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import velrato.android.virtuagym.presentation.screen.access.FcmTokenShadow
import velrato.android.virtuagym.presentation.screen.challenge.detail.view.ChallengeDetailActivity
import velrato.android.virtuagym.presentation.screen.group.detail.view.GroupDetailActivity
import velrato.android.virtuagym.presentation.screen.home.overview.view.HomeActivity
import velrato.android.virtuagym.start.AppRun

/** Links into the app, for a logged-in member without pro, open the screens they name. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmTokenShadow::class])
class DeeplinkHandlerTest {

    private val run = AppRun()

    @After
    fun close() = run.close()

    /**
     * Targets HomeActivity explicitly, with ACTION_VIEW and the link as data.
     */
    private fun link(uri: String) = Intent(run.app, HomeActivity::class.java).setAction(Intent.ACTION_VIEW).setData(Uri.parse(uri))

    @Test
    fun appAndPortalLinksOpenTheScreensTheyName() {
        run.logIn()

        val challenge = run.open(link("virtuagym://app/fitness/challenge/12"))
        assertEquals(ChallengeDetailActivity::class.java, challenge.javaClass)
        // The challenge id 12 arrives as a Long extra. The default of 0 makes a missing extra fail
        // the test.
        assertEquals(12L, challenge.intent.getLongExtra("extra_challenge_id", 0))
        val group = run.open(link("https://www.fitnessportal.example/groupid/44"))
        assertEquals(GroupDetailActivity::class.java, group.javaClass)
        // The group id 44 arrives as an Int extra, unlike the challenge's Long.
        assertEquals(44, group.intent.getIntExtra("extra_group_id", 0))
    }
}
