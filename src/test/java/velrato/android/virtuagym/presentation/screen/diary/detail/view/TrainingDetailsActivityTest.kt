package velrato.android.virtuagym.presentation.screen.diary.detail.view

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.work.WorkManager
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import rx.plugins.RxJavaHooks
import rx.schedulers.Schedulers
import velrato.android.activity_core.domain.db.activity.operation.InsertActivities
import velrato.android.activity_core.domain.model.activityeditabledata.ActivityFlowConfig
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.presentation.widget.dialog.date.DatePickerDialog
import velrato.android.virtuagym.domain.sync.worker.FitnessSyncWorkerType
import velrato.android.ui.activity.presentation.screen.activity.browser.view.ActivityBrowserResult
import velrato.android.virtuagym.presentation.screen.activity.browser.view.ActivityBrowserActivity
import velrato.android.virtuagym.presentation.screen.activity.player.view.ActivityPlayerActivity
import velrato.android.virtuagym.presentation.screen.diary.detail.presenter.TrainingDetailsPresenter
import velrato.android.virtuagym.presentation.screen.workout.WorkoutTestData
import velrato.android.virtuagym.pro.lasalle45.R
import java.util.Calendar
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class TrainingDetailsActivityTest {

    @Before
    fun setUp() = WorkoutTestData.logIn()

    @After
    fun tearDown() = WorkoutTestData.reset()

    private fun row(activity: TrainingDetailsActivity, title: String): View =
        activity.findViewById<RecyclerView>(R.id.list).children.first { it.findViewById<TextView>(R.id.title)?.text?.toString() == title }

    /** As the diary opens the day's single activities (Navigator.openTrainingDetailsWithItem). */
    private fun open(day: Timestamp): TrainingDetailsActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), TrainingDetailsActivity::class.java)
            .putExtra("extra_timestamp", day)
            .putExtra("extra_display_state", TrainingDetailsPresenter.DisplayState.SINGLE)
        val activity = Robolectric.buildActivity(TrainingDetailsActivity::class.java, intent).setup().get()
        WorkoutTestData.settle()
        return activity
    }

    private fun count(filter: String) = WorkoutTestData.count("select count(*) from actinst where $filter")

    /** The bottom menu's item with this label, shown after a long press selected a row. */
    private fun menuItem(activity: TrainingDetailsActivity, label: String): View =
        activity.findViewById<ViewGroup>(R.id.menu_item_container).children
            .first { it.findViewById<TextView>(R.id.label).text.toString() == label }.findViewById(R.id.item_clickable)

    /** Squat (order 1) and Spinning (order 2) on the given day. */
    private fun storeTwoActivities(day: Timestamp) {
        WorkoutTestData.storeExercise()
        WorkoutTestData.storeExercise(13L, "Spinning")
        runBlocking {
            InsertActivities(listOf(WorkoutTestData.activity(null, 1, day), WorkoutTestData.activity(null, 2, day).apply { definitionId = 13L })).execute()
        }
    }

    private fun onDay(day: Timestamp) = "timestamp between ${day.startOfDay().millis} and ${day.endOfDay().millis}"

    /** Long-presses the row, taps the bottom menu item and picks the day in its date picker; the confirmation waits on a timer, run on the main thread. */
    private fun toDayThroughMenu(activity: TrainingDetailsActivity, title: String, label: String, day: Timestamp) {
        RxJavaHooks.setOnComputationScheduler { Schedulers.immediate() }
        row(activity, title).performLongClick()
        WorkoutTestData.settle()
        menuItem(activity, label).performClick()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        val calendar = Calendar.getInstance().apply { timeInMillis = day.millis }
        picker.findViewById<DatePicker>(R.id.date_picker_calendar).updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
        picker.findViewById<View>(R.id.button_ok).performClick()
        WorkoutTestData.settle()
    }

    @Test
    fun aThumbnailTapMarksTheActivityDoneAndUndoneAndTheDeleteMenuRemovesTheSelectedOne() {
        val now = Timestamp.now()
        storeTwoActivities(now)
        val activity = open(now)

        row(activity, "Squat").findViewById<View>(R.id.thumbnail).performClick()
        WorkoutTestData.settle()
        assertEquals(1, count("actdefid = 12 and done = 1"))
        row(activity, "Squat").findViewById<View>(R.id.thumbnail).performClick()
        WorkoutTestData.settle()
        assertEquals(0, count("actdefid = 12 and done = 1"))

        row(activity, "Spinning").performLongClick()
        WorkoutTestData.settle()
        menuItem(activity, "delete").performClick()
        WorkoutTestData.settle()

        assertEquals(0, count("actdefid = 13 and deleted = 0"))
        assertEquals(1, count("actdefid = 12 and deleted = 0"))
    }

    @Test
    fun theAddActivityButtonOpensTheActivityBrowserForTheDayAndThePickedActivityIsStoredAndShown() {
        WorkoutTestData.storeExercise()
        WorkoutTestData.storeExercise(13L, "Spinning")
        val now = Timestamp.now()
        runBlocking { InsertActivities(listOf(WorkoutTestData.activity(null, 1, now))).execute() }
        val activity = open(now)

        activity.findViewById<View>(R.id.add_activity_button).performClick()

        val browser = shadowOf(activity).nextStartedActivity
        assertEquals(ActivityBrowserActivity::class.java.name, browser.component!!.className)
        val config = browser.getSerializableExtra(ActivityBrowserActivity.EXTRA_FLOW_CONFIG) as ActivityFlowConfig
        assertTrue(config.timestamp!!.isSameDay(now))

        // The browser hands back the picked exercise, as its multi-select does.
        RxJavaHooks.setOnComputationScheduler { Schedulers.immediate() }
        val picked = ActivityBrowserResult(selection = ActivityBrowserResult.Selection(config, listOf(13L)))
        shadowOf(activity).receiveResult(browser, Activity.RESULT_OK, Intent().putExtra(ActivityBrowserActivity.RESULT_ADD_ACTIVITIES, picked))
        val titles = { activity.findViewById<RecyclerView>(R.id.list).children.mapNotNull { it.findViewById<TextView>(R.id.title)?.text?.toString() }.toList() }
        var tries = 0
        while ("Spinning" !in titles() && tries++ < 120) WorkoutTestData.settle()

        assertEquals(listOf("Squat", "Spinning"), titles())
        assertEquals(1, count("actdefid = 13 and deleted = 0 and ${onDay(now)}"))
    }

    @Test
    fun theMoveMenuItemMovesTheSelectedActivityToTheDayPickedInTheDialog() {
        val now = Timestamp.now()
        storeTwoActivities(now)
        val activity = open(now)
        val tomorrow = Timestamp(now.millis + TimeUnit.DAYS.toMillis(1))

        toDayThroughMenu(activity, "Spinning", "move", tomorrow)

        // Stored on the picked day and marked dirty, for the activity sync to send.
        assertEquals(1, count("actdefid = 13 and dirty = 1 and ${onDay(tomorrow)}"))
        assertEquals(1, count("actdefid = 12 and ${onDay(now)}"))
        assertEquals(0, count("actdefid = 13 and ${onDay(now)}"))
    }

    @Test
    fun theDuplicateMenuItemCopiesTheSelectedActivityToTheStartOfThePickedDay() {
        val now = Timestamp.now()
        storeTwoActivities(now)
        val activity = open(now)
        val tomorrow = Timestamp(now.millis + TimeUnit.DAYS.toMillis(1))

        toDayThroughMenu(activity, "Spinning", "duplicate", tomorrow)

        // A new dirty row (for the activity sync) first in the picked day's order; the original stays.
        assertEquals(1, count("actdefid = 13 and dirty = 1 and ord = 1 and timestamp = ${tomorrow.startOfDay().millis}"))
        assertEquals(1, count("actdefid = 13 and ${onDay(now)}"))
        assertEquals(0, count("actdefid = 12 and ${onDay(tomorrow)}"))
    }

    @Test
    fun draggingAnActivityOntoTheNextOneStoresTheNewOrder() {
        val now = Timestamp.now()
        storeTwoActivities(now)
        val activity = open(now)
        val list = activity.findViewById<RecyclerView>(R.id.list)
        val squat = list.getChildViewHolder(row(activity, "Squat"))
        val spinning = list.getChildViewHolder(row(activity, "Spinning"))
        // The drag as the list's ItemTouchHelper reports it to the callback the screen registered: lift, move onto Spinning, drop.
        val helper = (0 until list.itemDecorationCount).map { list.getItemDecorationAt(it) }.filterIsInstance<ItemTouchHelper>().single()
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(helper) as ItemTouchHelper.Callback

        callback.onSelectedChanged(squat, ItemTouchHelper.ACTION_STATE_DRAG)
        assertTrue(callback.onMove(list, squat, spinning))
        callback.clearView(list, squat)
        WorkoutTestData.settle()

        assertEquals(1, count("actdefid = 13 and ord = 0 and dirty = 1"))
        assertEquals(1, count("actdefid = 12 and ord = 1 and dirty = 1"))
    }

    @Test
    fun thePlayButtonStartsThePlayerOnTheDaysActivitiesFromTheFirst() {
        val now = Timestamp.now()
        storeTwoActivities(now)
        val activity = open(now)

        activity.findViewById<View>(R.id.play_button).performClick()

        val player = shadowOf(activity).nextStartedActivity
        assertEquals(ActivityPlayerActivity::class.java.name, player.component!!.className)
        val config = player.getSerializableExtra("extra_activity_player_flow_config") as ActivityPlayerActivity.ActivityPlayerFlowConfig
        assertEquals(listOf(12L, 13L), config.playerItems.map { it.activityDefinitionRemoteId })
        assertEquals(0, config.startIndex)
        assertTrue(player.getBooleanExtra("extra_activity_detail_auto_play", false))
        assertTrue((player.getSerializableExtra("extra_activity_flow_config") as ActivityFlowConfig).timestamp!!.isSameDay(now))
    }

    @Test
    fun pullingTheDayDownQueuesTheActivitySync() {
        val activity = open(Timestamp.now())
        val swipe = activity.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        WorkoutTestData.settle()
        assertEquals(1, WorkManager.getInstance(activity).getWorkInfosForUniqueWork(FitnessSyncWorkerType.ACTIVITY_SYNC.type.syncType.type).get().size)
    }
}
