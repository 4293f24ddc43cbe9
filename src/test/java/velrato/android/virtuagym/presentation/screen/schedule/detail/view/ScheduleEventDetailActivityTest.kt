/*
 * Runs the class detail screen from the club 3 schedule in an AppRun that serves the
 * clubid-schedule replies. openClassOfTheList opens the schedule, taps one row and checks that
 * club 3 was passed on. The tests then book and cancel a class, join the waiting list of a full
 * class and read the start time line, all through the recorded requests and the shown texts.
 */
package velrato.android.virtuagym.presentation.screen.schedule.detail.view

import androidx.appcompat.app.AlertDialog
import okhttp3.mockwebserver.MockResponse
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import velrato.android.virtuagym.presentation.screen.access.FcmTokenShadow
import velrato.android.virtuagym.presentation.screen.schedule.openSchedule
import velrato.android.virtuagym.presentation.screen.schedule.scheduleReply
import velrato.android.virtuagym.presentation.screen.schedule.shownDayList
import velrato.android.virtuagym.pro.lasalle45.R
import velrato.android.virtuagym.start.AppRun
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter

// A class tapped in the schedule list opens for the member's club; booking it and cancelling with a reason are sent for that club, and a full class joins its waiting list.
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmTokenShadow::class])
class ScheduleEventDetailActivityTest {

    private val run = AppRun("clubid-schedule")
    @After fun close() = run.close()

    private fun openClassOfTheList(row: Int) {
        val schedule = run.openSchedule()
        val list = schedule.shownDayList
        run.step { list.scrollToPosition(row) }
        // The row is first scrolled into view in its own step, because
        // findViewHolderForAdapterPosition only finds rows that are laid out.
        run.step { list.findViewHolderForAdapterPosition(row)!!.itemView.performClick() }
        // Reads the extra from the last started intent. A missing extra would give 0, so 3 proves
        // the club id was passed on.
        assertEquals(3L, run.started.last().getLongExtra("extra_club_id", 0))
    }

    @Test
    fun aClassOfTheListIsBookedAndCancelledWithAReasonForTheMembersClub() {
        // Row 0 of today's list is yoga-1.
        openClassOfTheList(0)
        // Once joined, the server answers the class as booked.
        run.answers["GET /api/v0/club/3/event/yoga-1/details"] = MockResponse()
            .setBody(scheduleReply("GET/api/v0/club/3/event/yoga-1/details.json").replace("\"isBooked\":false", "\"isBooked\":true"))

        run.click("book_button")
        assertEquals(1, run.requested("PUT", "/api/v1/club/3/event/yoga-1/join").size)

        run.click("cancel_button")
        // Chooses the first cancellation reason, and the leave request must carry the cancel
        // string as its reason.
        run.step { (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0) }
        val leave = run.requested("PUT", "/api/v1/club/3/event/yoga-1/leave").single()
        assertEquals(run.app.getString(R.string.cancel), JSONObject(leave.second).getString("reason"))
    }

    @Test
    fun aFullClassOfTheListJoinsItsWaitingList() {
        // Row 1 is spin-1, which is full, so booking goes to its waiting list.
        openClassOfTheList(1)

        run.click("book_button")

        assertEquals(1, run.requested("PUT", "/api/v1/club/3/event/spin-1/waitinglist/join").size)
    }

    @Test
    fun theClassShowsItsStartTimeAndDuration() {
        openClassOfTheList(0)

        // yoga-1 starts at 1900000000 s and lasts an hour.
        val start = Instant.ofEpochSecond(1900000000).atZone(ZoneId.systemDefault()).format(DateTimeFormatter.ofPattern("HH:mm"))
        // The expected time is formatted in the system zone, as the screen shows it, so the check
        // holds in any zone; for example, 14:30 gives a text ending in "14:30 • 60 min".
        assertTrue(run.texts().toString(), run.texts().any { it.endsWith("$start • 60 min") })
    }
}
