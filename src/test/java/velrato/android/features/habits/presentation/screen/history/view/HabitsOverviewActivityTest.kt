package velrato.android.features.habits.presentation.screen.history.view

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
import org.robolectric.Shadows.shadowOf
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.unit.Timestamp
import velrato.android.features.habits.domain.db.habit.operation.ReplaceHabits
import velrato.android.features.habits.domain.model.habit.Habit
import velrato.android.features.habits.presentation.screen.settings.overview.view.HabitSettingsActivity
import velrato.android.virtuagym.presentation.screen.activity.ExerciseRows
import velrato.android.virtuagym.pro.lasalle45.R

@RunWith(RobolectricTestRunner::class)
class HabitsOverviewActivityTest {

    @Before
    fun setUp() {
        ExerciseRows.logIn()
        VelratoAppBase.prefs.setLocalUserId(7)
    }

    @After
    fun tearDown() = ExerciseRows.logOut()

    @Test
    fun showsTheWeeksEnabledHabitAndEditOpensTheHabitSettings() {
        val now = Timestamp.now()
        runBlocking {
            ReplaceHabits(listOf(Habit(null, null, 7L, "strength", true, 8f, setOf(Habit.Day.TUESDAY),
                Timestamp.fromMillis(0), Timestamp.fromMillis(0), now, now, false))).execute()
        }
        val activity = Robolectric.buildActivity(HabitsOverviewActivity::class.java).setup().get()
        val card = activity.findViewById<View>(R.id.habit_widget_card_1)
        ExerciseRows.idleUntil { activity.findViewById<View>(R.id.habit_widget_card_2).visibility == View.GONE }

        assertEquals(activity.getString(R.string.habit_strength_name), card.findViewById<TextView>(R.id.title).text.toString())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.habit_widget_card_2).visibility)

        activity.findViewById<View>(R.id.edit_button).performClick()
        assertEquals(HabitSettingsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
