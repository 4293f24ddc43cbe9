package velrato.android.virtuagym.presentation.screen.training.summary.view

import android.content.Intent
import android.view.View
import android.widget.TextView
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import velrato.android.activity_core.domain.db.activity.operation.InsertActivities
import velrato.android.activity_core.trainingsessions.db.TrainingSessionDataMapper
import velrato.android.activity_core.trainingsessions.model.TrainingSession
import velrato.android.activity_core.trainingsessions.model.TrainingSessionActivity
import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.data.unit.Timestamp
import velrato.android.virtuagym.presentation.screen.activity.ExerciseRows
import velrato.android.virtuagym.presentation.screen.diary.detail.presenter.TrainingDetailsPresenter
import velrato.android.virtuagym.presentation.screen.diary.detail.view.TrainingDetailsActivity
import velrato.android.virtuagym.presentation.screen.workout.WorkoutTestData
import velrato.android.virtuagym.pro.lasalle45.R

@RunWith(RobolectricTestRunner::class)
class TrainingSummaryActivityTest {

    @Before
    fun setUp() = ExerciseRows.logIn()

    @After
    fun tearDown() = ExerciseRows.logOut()

    @Test
    fun theSummaryCountsTheBurnedCaloriesOfTheSessionsDoneActivities() {
        val done = ExerciseRows.activity(12, done = true, calories = 150)
        val notDone = ExerciseRows.activity(12, calories = 90)
        ExerciseRows.insert(listOf(ExerciseRows.definition(12, "Squat")), listOf(done, notDone))
        val now = Timestamp.now()
        runBlocking {
            TrainingSessionDataMapper.insert(TrainingSession("g1", 7, now.toDate(), null, null, now, now, null, now, false,
                listOf(TrainingSessionActivity("g1", done.localId, null), TrainingSessionActivity("g1", notDone.localId, null)), null))
        }

        val intent = Intent(RuntimeEnvironment.getApplication(), TrainingSummaryActivity::class.java)
            .putExtra("extra_session_guid", "g1")
            .putExtra("extra_source_screen", AnalyticsScreen.ACTIVITY_PLAYER)
        val activity = Robolectric.buildActivity(TrainingSummaryActivity::class.java, intent).setup().get()
        ExerciseRows.idleUntil { activity.findViewById<TextView>(R.id.kcal_burned).text == "150" }

        assertEquals("150", activity.findViewById<TextView>(R.id.kcal_burned).text.toString())
    }

    @Test
    fun finishingTheTrainingDayStoresItsSessionAndOpensThatSessionsSummary() {
        WorkoutTestData.logIn()
        WorkoutTestData.storeExercise()
        val now = Timestamp.now()
        runBlocking { InsertActivities(listOf(WorkoutTestData.activity(null, 1, now, done = true))).execute() }
        // the day's single activities, as the diary opens them (Navigator.openTrainingDetailsWithItem)
        val day = Robolectric.buildActivity(TrainingDetailsActivity::class.java, Intent(RuntimeEnvironment.getApplication(), TrainingDetailsActivity::class.java)
            .putExtra("extra_timestamp", now).putExtra("extra_display_state", TrainingDetailsPresenter.DisplayState.SINGLE)).setup().get()
        WorkoutTestData.settle()

        day.findViewById<View>(R.id.finish_button).performClick()
        WorkoutTestData.settle()

        val summary = shadowOf(day).nextStartedActivity
        assertEquals(TrainingSummaryActivity::class.java.name, summary.component!!.className)
        assertEquals(1, WorkoutTestData.count("select count(*) from training_session where guid = ?", summary.getStringExtra("extra_session_guid")!!))
    }
}
