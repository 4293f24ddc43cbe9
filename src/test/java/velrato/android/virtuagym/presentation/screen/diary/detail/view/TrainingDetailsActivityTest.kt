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
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import velrato.android.activity_core.domain.db.activity.operation.InsertActivities
import velrato.android.common.data.unit.Timestamp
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

    private fun count(filter: String) = WorkoutTestData.count("select count(*) from actinst where $filter")

    @Test
    fun aThumbnailTapMarksTheActivityDoneAndUndoneAndTheDeleteMenuRemovesTheSelectedOne() {
        WorkoutTestData.storeExercise()
        WorkoutTestData.storeExercise(13L, "Spinning")
        val now = Timestamp.now()
        runBlocking {
            InsertActivities(listOf(WorkoutTestData.activity(null, 1, now), WorkoutTestData.activity(null, 2, now).apply { definitionId = 13L })).execute()
        }
        // As the diary opens the day's single activities (Navigator.openTrainingDetailsWithItem).
        val intent = Intent(RuntimeEnvironment.getApplication(), TrainingDetailsActivity::class.java)
            .putExtra("extra_timestamp", now)
            .putExtra("extra_display_state", TrainingDetailsPresenter.DisplayState.SINGLE)
        val activity = Robolectric.buildActivity(TrainingDetailsActivity::class.java, intent).setup().get()
        WorkoutTestData.settle()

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
}
