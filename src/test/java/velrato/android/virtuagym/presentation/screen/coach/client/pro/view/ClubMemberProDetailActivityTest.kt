/*
 * Opens a pro client's account tab from fixtures "coach-credits" and "coach-edit". The product
 * card must show the active pro status, and its pro_account entry opens the pro screen with the
 * switch on. Toggling the switch and saving must send one PUT for member 91 with is_pro false,
 * with the pro screen as the last started activity.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.pro.view

import android.view.View
import android.widget.CompoundButton
import com.google.android.material.tabs.TabLayout
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import velrato.android.virtuagym.presentation.screen.access.FcmTokenShadow
import velrato.android.virtuagym.presentation.screen.coach.CoachBuildShadow
import velrato.android.virtuagym.presentation.screen.coach.coachLogIn
import velrato.android.virtuagym.presentation.screen.coach.coachRun
import velrato.android.virtuagym.pro.lasalle45.R

// A pro client's product card says her pro account is active; her pro screen, opened from the card, starts in the
// pro state; switching pro off is sent.
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmTokenShadow::class, CoachBuildShadow::class])
class ClubMemberProDetailActivityTest {

    /**
     * Both fixture names are passed, so this run combines what each of them provides.
     */
    private val run = coachRun("coach-credits", "coach-edit")
    @After fun close() = run.close()

    @Test
    fun aProClientStartsProAndSwitchingOffIsSent() {
        run.coachLogIn()
        run.row("coach_client_list", 0)
        // Tab index 4 is the account tab that holds the product card.
        run.step { (run.view("tab_layout") as TabLayout).getTabAt(4)!!.select() }
        assertTrue(run.texts().contains(run.app.getString(R.string.pro_account_status_active)))
        // pro_account is looked up inside the product card's view, and step lets the click's
        // effects run before the next check.
        run.step { run.view("product_card").findViewById<View>(run.id("pro_account")).performClick() }
        assertTrue((run.view("pro_switch") as CompoundButton).isChecked)

        // Clicking the container turns the switch off, since it started checked.
        run.click("pro_switch_container")
        run.menu("menu_save")

        // single() asserts that exactly one update for member 91 was sent.
        val body = JSONObject(run.requested("PUT", "/api/v1/club_member/91").single().second)
        assertEquals(false, body.getBoolean("is_pro"))
        assertEquals(ClubMemberProDetailActivity::class.java.name, run.started.last().component!!.className)
    }
}
