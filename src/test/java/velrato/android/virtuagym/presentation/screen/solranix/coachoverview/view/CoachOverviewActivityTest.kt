/*
 * Opens HomeActivity with a view intent carrying the coaches' deep link, checks that it ends on
 * CoachOverviewActivity, then taps a coach by name. The first test checks the list order, plus the
 * detail screen's coach id and texts. The second taps the email row on the detail screen and reads
 * the send intent it started.
 */
package velrato.android.virtuagym.presentation.screen.solranix.coachoverview.view

import android.content.Intent
import android.net.Uri
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import velrato.android.virtuagym.presentation.screen.access.FcmTokenShadow
import velrato.android.virtuagym.presentation.screen.home.overview.view.HomeActivity
import velrato.android.virtuagym.presentation.screen.solranix.coachdetail.view.CoachDetailActivity
import velrato.android.virtuagym.start.AppRun

/** The coaches' link, for a member without pro, lists the club's coaches, the member's own coach first; a tapped coach's profile opens. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmTokenShadow::class])
class CoachOverviewActivityTest {

    private val run = AppRun("access-coaches")

    @After
    fun close() = run.close()

    @Test
    fun listsTheCoachesOwnCoachFirstAndOpensATappedCoachsProfile() {
        run.logIn()
        run.open(Intent(run.app, HomeActivity::class.java).setAction(Intent.ACTION_VIEW).setData(Uri.parse("virtuagym://app/fitness/solranix")))
        assertTrue(run.texts().toString(), run.shown is CoachOverviewActivity)
        // The own coach's index must be from 0 up to just before the other coach's index; a
        // missing own coach gives -1 and fails. The full text list is the failure message.
        assertTrue(run.texts().toString(), run.texts().indexOf("Tom Berg") in 0 until run.texts().indexOf("Maya Ortiz"))
        run.clickText("Maya Ortiz")

        assertEquals(CoachDetailActivity::class.java, run.shown.javaClass)
        // The detail screen gets the coach id in extra_coach_id; 0 is the default when the extra
        // is missing.
        assertEquals(3L, run.shown.intent.getLongExtra("extra_coach_id", 0))
        assertTrue(run.texts().containsAll(listOf("Maya Ortiz", "Strength coach")))
    }

    @Test
    fun aTappedCoachsEmailRowStartsAMailToTheCoach() {
        run.logIn()
        run.open(Intent(run.app, HomeActivity::class.java).setAction(Intent.ACTION_VIEW).setData(Uri.parse("virtuagym://app/fitness/solranix")))
        run.clickText("Maya Ortiz")
        run.clickText("Email")

        val mail = run.started.last()
        assertEquals(Intent.ACTION_SEND, mail.action)
        // The recipients array becomes a list so its content is compared, not the array reference.
        assertEquals(listOf("maya@club.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
    }
}
