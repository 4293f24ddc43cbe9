package velrato.android.virtuagym.presentation.screen.diary.detail.view

import android.view.View
import android.widget.CheckBox
import android.widget.DatePicker
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import okhttp3.mockwebserver.MockResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import rx.plugins.RxJavaHooks
import rx.schedulers.Schedulers
import velrato.android.common.data.unit.Timestamp
import velrato.android.virtuagym.presentation.screen.access.FcmTokenShadow
import velrato.android.virtuagym.pro.lasalle45.R
import velrato.android.virtuagym.start.AppRun
import java.io.File
import java.util.Calendar

/**
 * Logs in with the replies of plans-day, whose activities and plan instances are dated today (NOW) and a week on (WEEK):
 * the plan "Leg day" (Squat, Rowing), the single Spinning and an external Rowing; [edit] changes those two replies first.
 */
internal fun AppRun.logInToday(edit: (String) -> String = { it }) {
    val now = System.currentTimeMillis() / 1000
    for (path in listOf("/api/v1/activity", "/api/v1/plan/instance")) answers["GET $path"] = MockResponse().setBody(
        File(System.getProperty("start.root", ".."), "src/test/resources/replies/plans-day/GET$path.json").readText()
            .replace("WEEK", "${now + 7 * 86400}").replace("NOW", "$now").let(edit))
    logIn()
}

/** The training day, opened from the home screen's calendar cards of today. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmTokenShadow::class])
class TrainingDetailsActivityTest {

    private val run = AppRun("plans-day")

    @After
    fun close() = run.close()

    private fun list() = run.view("list") as RecyclerView

    private fun row(title: String): View = list().children.first { it.findViewById<TextView>(R.id.title)?.text?.toString() == title }

    private fun count(filter: String) = run.rows("select count(*) from actinst where $filter").single().single()!!.toInt()

    private fun onDay(day: Timestamp) = "timestamp between ${day.startOfDay().millis} and ${day.endOfDay().millis}"

    @Test
    fun aPlanFromTheServerOpensWithItsActivitiesAndALongPressSelectsARowForTheDeleteMenu() {
        run.logInToday()
        run.clickText("Leg day")
        // the synced instance and its activities are linked to the stored plan and instance
        assertEquals(listOf(listOf("2")), run.rows("select count(*) from actinst a join plan_instance pi on a.planinst_local_id = pi._id " +
            "join plan p on pi.local_plan_definition_id = p._id where p.planid = 801"))

        run.step { row("Rowing").performLongClick() }
        // the rows keep their titles; the pressed one shows its checkbox, checked
        assertTrue(row("Squat").isShown)
        assertTrue(row("Rowing").findViewById<CheckBox>(run.id("checkbox")).let { it.isShown && it.isChecked })
        // Select all ticks the other row too; unticking that row leaves Rowing alone for the delete
        run.click("select_all_checkbox")
        assertEquals("Deselect all", (run.view("select_all_label") as TextView).text.toString())
        // unticking it leaves selection mode; a new long press shows the box unticked beside "Select all"
        run.click("select_all_checkbox")
        run.step { row("Rowing").performLongClick() }
        assertEquals("Select all", (run.view("select_all_label") as TextView).text.toString())
        assertFalse((run.view("select_all_checkbox") as CheckBox).isChecked)
        run.click("select_all_checkbox")
        run.step { row("Squat").findViewById<CheckBox>(run.id("checkbox")).apply { assertTrue(isChecked) }.performClick() }
        run.clickText("Delete")

        assertEquals(1, count("actinstid = 502 and deleted = 1"))
        assertEquals(1, count("actinstid = 501 and deleted = 0"))
    }

    @Test
    fun aThumbnailTapMarksTheActivityDoneAndTheNextUndone() {
        run.logInToday()
        run.clickText("Spinning")

        run.step { row("Spinning").findViewById<View>(R.id.thumbnail).performClick() }
        assertEquals(1, count("actinstid = 503 and done = 1 and dirty = 1"))
        run.step { row("Spinning").findViewById<View>(R.id.thumbnail).performClick() }
        assertEquals(1, count("actinstid = 503 and done = 0"))
    }

    /** Long-presses the row, taps the bottom menu item and picks tomorrow in its date picker (the confirmation waits on a timer). */
    private fun toTomorrowThroughMenu(title: String, label: String) {
        RxJavaHooks.setOnComputationScheduler { Schedulers.immediate() }
        run.step { row(title).performLongClick() }
        // the bottom menu item reads as the word, as written
        assertTrue(run.texts().toString(), label in run.texts())
        run.clickText(label)
        val tomorrow = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 1) }
        (run.view("date_picker_calendar") as DatePicker).updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH))
        run.click("button_ok")
    }

    @Test
    fun theDuplicateAndMoveMenuItemsPutTheSelectedActivityOnTheDayPickedInTheDialog() {
        run.logInToday()
        run.clickText("Spinning")
        val tomorrow = Timestamp.now().plusDays(1)

        toTomorrowThroughMenu("Spinning", "Duplicate")
        // a new dirty row (for the activity sync), first in the picked day's order; the original stays
        assertEquals(1, count("actdefid = 13 and actinstid is null and dirty = 1 and ord = 1 and timestamp = ${tomorrow.startOfDay().millis}"))
        assertEquals(1, count("actinstid = 503 and ${onDay(Timestamp.now())}"))

        toTomorrowThroughMenu("Spinning", "Move")
        assertEquals(1, count("actinstid = 503 and dirty = 1 and ${onDay(tomorrow)}"))
    }

    @Test
    fun draggingAnActivityOntoTheNextOneStoresTheNewOrder() {
        run.logInToday()
        run.clickText("Leg day")
        val list = list()
        val squat = list.getChildViewHolder(row("Squat"))
        val rowing = list.getChildViewHolder(row("Rowing"))
        // nothing in the app enters the reorder mode: the drag goes through the callback the screen registered
        val helper = (0 until list.itemDecorationCount).map { list.getItemDecorationAt(it) }.filterIsInstance<ItemTouchHelper>().single()
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(helper) as ItemTouchHelper.Callback

        run.step {
            callback.onSelectedChanged(squat, ItemTouchHelper.ACTION_STATE_DRAG)
            assertTrue(callback.onMove(list, squat, rowing))
            callback.clearView(list, squat)
        }

        assertEquals(listOf(listOf("502"), listOf("501")), run.rows("select actinstid from actinst where planinstid = 851 and dirty = 1 order by ord"))
    }

    @Test
    fun pullingTheDayDownSyncsTheActivities() {
        run.logInToday()
        run.clickText("Spinning")
        val before = run.requested("GET", "/api/v1/activity").size
        val swipe = run.view("swipe_refresh") as SwipeRefreshLayout

        run.step { (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh() }

        assertEquals(before + 1, run.requested("GET", "/api/v1/activity").size)
    }

    @Test
    fun theAddActivityButtonOpensTheBrowserForTheDayAndThePickedActivityIsStoredAndShownAndADeleteLeavesTheKcalToIt() {
        run.logInToday()
        run.clickText("Spinning")
        run.click("add_activity_button")
        run.clickText("Squat")
        // the exercise's detail adds it to the day and the browser hands it back to the training day
        run.click("action_button")

        assertTrue(row("Squat").isShown)
        assertEquals(1, count("actdefid = 12 and planinstid is null and deleted = 0 and ${onDay(Timestamp.now())}"))

        // Deleting Spinning (80 kcal) leaves the header's kcal to Squat alone; the menu counts the selection among the day's rows.
        run.step { row("Spinning").performLongClick() }
        assertEquals("1 of 2 activities selected", (run.view("menu_title") as TextView).text.toString())
        run.clickText("Delete")
        assertEquals(run.app.getString(R.string.amount_kcal, "0"), run.shown.findViewById<TextView>(R.id.kcal_text).text.toString())
    }
}
