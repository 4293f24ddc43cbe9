/*
 * A single Robolectric test that drives a logged-in coach session through the account tab to the
 * club picker. It then checks the stored primary club, the permissions request the switch makes,
 * and the text shown afterwards. The coachRun harness is built per test instance and must be
 * closed after the test.
 */
package velrato.android.virtuagym.presentation.screen.coach.clubswitcher.view

import android.view.View
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import velrato.android.common.VelratoAppBase
import velrato.android.virtuagym.presentation.screen.access.FcmTokenShadow
import velrato.android.virtuagym.presentation.screen.coach.CoachBuildShadow
import velrato.android.virtuagym.presentation.screen.coach.coachLogIn
import velrato.android.virtuagym.presentation.screen.coach.coachRun
import velrato.android.virtuagym.pro.lasalle45.R

// The account tab's club card lists the coach's two clubs; picking the other runs the coach's switch and makes
// it the current club.
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmTokenShadow::class, CoachBuildShadow::class])
class CoachClubSwitcherActivityTest {

    private val run = coachRun()
    @After fun close() = run.close()

    @Test
    fun pickedClubBecomesCurrentAfterTheCoachSwitch() {
        run.coachLogIn()
        run.clickText(run.app.getString(R.string.bottom_nav_account))
        run.step { run.view("club_account_card").findViewById<View>(run.id("top_button")).performClick() }
        assertTrue(run.texts().toString(), run.texts().containsAll(listOf("Gym One", "Studio Two")))

        // Row 1 is the second listed club. Its id 4 and the member id 71 appear in the
        // expectations below.
        run.row("list", 1, "root")

        assertEquals(4L, VelratoAppBase.prefs.primaryClubId)
        // requested lists the calls the backend received. A non-empty list shows that the
        // permissions were fetched for the newly picked club.
        assertTrue(run.requested("GET", "/api/v1/club/4/member/71/permissions").isNotEmpty())
        assertTrue(run.texts().toString(), run.texts().contains("Studio Two"))
    }
}
