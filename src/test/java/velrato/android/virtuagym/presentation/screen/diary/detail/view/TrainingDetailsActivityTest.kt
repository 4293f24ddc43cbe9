package velrato.android.virtuagym.presentation.screen.diary.detail.view

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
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
import velrato.android.activity_core.domain.db.activity.operation.InsertActivities
import velrato.android.activity_core.domain.model.activityeditabledata.ActivityFlowConfig
import velrato.android.common.data.unit.Timestamp
import velrato.android.virtuagym.presentation.screen.activity.browser.view.ActivityBrowserActivity
import velrato.android.virtuagym.presentation.screen.diary.detail.presenter.TrainingDetailsPresenter
import velrato.android.virtuagym.presentation.screen.workout.WorkoutTestData
import velrato.android.virtuagym.pro.lasalle45.R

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

    @Test
    fun aThumbnailTapMarksTheActivityDoneAndUndoneAndTheDeleteMenuRemovesTheSelectedOne() {
        WorkoutTestData.storeExercise()
        WorkoutTestData.storeExercise(13L, "Spinning")
        val now = Timestamp.now()
        runBlocking {
            InsertActivities(listOf(WorkoutTestData.activity(null, 1, now), WorkoutTestData.activity(null, 2, now).apply { definitionId = 13L })).execute()
        }
        val activity = open(now)

        row(activity, "Squat").findViewById<View>(R.id.thumbnail).performClick()
        WorkoutTestData.settle()
        assertEquals(1, count("actdefid = 12 and done = 1"))
        row(activity, "Squat").findViewById<View>(R.id.thumbnail).performClick()
        WorkoutTestData.settle()
        assertEquals(0, count("actdefid = 12 and done = 1"))

        row(activity, "Spinning").performLongClick()
        WorkoutTestData.settle()
        val menu = activity.findViewById<ViewGroup>(R.id.menu_item_container)
        menu.children.first { it.findViewById<TextView>(R.id.label).text.toString() == "delete" }.findViewById<View>(R.id.item_clickable).performClick()
        WorkoutTestData.settle()

        assertEquals(0, count("actdefid = 13 and deleted = 0"))
        assertEquals(1, count("actdefid = 12 and deleted = 0"))
    }

    @Test
    fun theAddActivityButtonOpensTheActivityBrowserForTheDay() {
        WorkoutTestData.storeExercise()
        val now = Timestamp.now()
        runBlocking { InsertActivities(listOf(WorkoutTestData.activity(null, 1, now))).execute() }
        val activity = open(now)

        activity.findViewById<View>(R.id.add_activity_button).performClick()

        val browser = shadowOf(activity).nextStartedActivity
        assertEquals(ActivityBrowserActivity::class.java.name, browser.component!!.className)
        val config = browser.getSerializableExtra(ActivityBrowserActivity.EXTRA_FLOW_CONFIG) as ActivityFlowConfig
        assertTrue(config.timestamp!!.isSameDay(now))
    }
}
