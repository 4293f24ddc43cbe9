package velrato.android.virtuagym.presentation.screen.club.switcher.view

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import velrato.android.common.VelratoAppBase
import velrato.android.virtuagym.presentation.screen.access.FcmTokenShadow
import velrato.android.virtuagym.start.AppRun

// The member's synced clubs are listed with their hours; picking another makes it the current club and syncs it.
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmTokenShadow::class])
class ClubSwitcherActivityTest {

    private val run = AppRun("clubs-two")

    @After
    fun close() = run.close()

    @Test
    fun pickedClubBecomesCurrentAndIsSynced() {
        run.logIn()
        run.clickText("Me")
        run.click("club_details_container")
        run.menu("menu_switch_club")
        assertTrue(run.texts().containsAll(listOf("Gym One", "Pool Two")))
        assertTrue(run.texts().any { it.contains("07:00 - 22:00") })

        run.row("list", 1, "root")

        assertEquals(4L, VelratoAppBase.prefs.primaryClubId)
        assertEquals("Pool Two", VelratoAppBase.prefs.getString("primary_club.name"))
        assertEquals(2, run.requested("GET", "/api/v0/club").size)
        assertTrue(run.shown !is ClubSwitcherActivity)

        // Back from the club detail to the home left open: its Me card names the new club.
        run.back()
        assertTrue(run.texts().toString(), run.texts().contains("Pool Two"))
    }
}
