package velrato.android.virtuagym.presentation.screen.diary.overview.view

import android.content.Intent
import android.view.View
import android.widget.TextView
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
import velrato.android.activity_core.domain.model.activity.ExternalOrigin
import velrato.android.common.data.unit.Timestamp
import velrato.android.virtuagym.domain.db.clubevent.operation.ReplaceClubEvents
import velrato.android.virtuagym.domain.model.clubevent.ClubEvent
import velrato.android.virtuagym.presentation.screen.diary.detail.presenter.TrainingDetailsPresenter
import velrato.android.virtuagym.presentation.screen.diary.detail.view.TrainingDetailsActivity
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryEmptyItem
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryEventItem
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryHeaderItem
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiarySingleActivitiesItem
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryStepsItem
import velrato.android.virtuagym.presentation.screen.diary.overview.view.list.DiaryAdapter
import velrato.android.virtuagym.presentation.screen.schedule.detail.view.ScheduleEventDetailActivity
import velrato.android.virtuagym.presentation.screen.workout.WorkoutTestData
import velrato.android.virtuagym.pro.lasalle45.R

@RunWith(RobolectricTestRunner::class)
class DiaryActivityTest {

    @Before
    fun setUp() = WorkoutTestData.logIn()

    @After
    fun tearDown() = WorkoutTestData.reset()

    @Test
    fun theStoredActivitiesEventAndStepsShowUnderTheirDaysAndATapOpensThem() {
        val noon = 12 * 3_600_000L
        val dayA = Timestamp.fromMillis(Timestamp.now().plusDays(-1).startOfDay().millis + noon)
        val dayB = Timestamp.fromMillis(Timestamp.now().plusDays(-2).startOfDay().millis + noon)
        WorkoutTestData.storeExercise()
        WorkoutTestData.storeExercise(13L, "Spinning")
        runBlocking {
            InsertActivities(listOf(
                WorkoutTestData.activity(null, 1, dayA, done = true),
                WorkoutTestData.activity(null, 2, dayB).apply {
                    definitionId = 517L; externalOrigin = ExternalOrigin.GOOGLE_FIT; external = true; steps = 9000
                }
            )).execute()
            ReplaceClubEvents(listOf(ClubEvent("e1", 7L, 0L, 13L, dayB.millis, dayB.millis + 3_600_000L, false, dayB.millis))).execute()
        }
        // Opened on the earlier day, as Navigator.openDiaryForDay opens it.
        val intent = Intent(RuntimeEnvironment.getApplication(), DiaryActivity::class.java).putExtra("extra_start_load_date", dayB.startOfDay().millis)
        val activity = Robolectric.buildActivity(DiaryActivity::class.java, intent).setup().get()
        WorkoutTestData.settle()

        val list = activity.findViewById<RecyclerView>(R.id.list)
        val items = (list.adapter as DiaryAdapter).items
        fun header(day: Timestamp) = items.indexOfFirst { it is DiaryHeaderItem && it.timestamp.isSameDay(day) }
        val event = items.indexOfFirst { it is DiaryEventItem }
        val steps = items.indexOfFirst { it is DiaryStepsItem }
        val single = items.indexOfFirst { it is DiarySingleActivitiesItem }
        assertTrue(items.toString(), header(dayB) in 0 until event && event < header(dayA) && header(dayB) < steps && steps < header(dayA) && header(dayA) < single)
        fun row(position: Int): View {
            list.scrollToPosition(position)
            WorkoutTestData.settle()
            return list.findViewHolderForAdapterPosition(position)!!.itemView
        }
        assertEquals("Spinning", row(event).findViewById<TextView>(R.id.title).text.toString())
        assertEquals("Squat", row(single).findViewById<TextView>(R.id.title).text.toString())

        row(single).findViewById<View>(R.id.card).performClick()
        val training = shadowOf(activity).nextStartedActivity
        assertEquals(TrainingDetailsActivity::class.java.name, training.component!!.className)
        assertEquals(TrainingDetailsPresenter.DisplayState.SINGLE, training.getSerializableExtra("extra_display_state"))
        assertTrue((training.getSerializableExtra("extra_timestamp") as Timestamp).isSameDay(dayA))
        row(event).findViewById<View>(R.id.card).performClick()
        assertEquals(ScheduleEventDetailActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        row(items.indexOfFirst { it is DiaryEmptyItem }).findViewById<View>(R.id.card).performClick()
        assertTrue((shadowOf(activity).nextStartedActivity.getSerializableExtra("extra_timestamp") as Timestamp).isSameDay(dayB))
    }
}
