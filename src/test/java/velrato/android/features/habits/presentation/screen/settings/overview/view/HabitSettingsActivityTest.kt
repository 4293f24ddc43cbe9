package velrato.android.features.habits.presentation.screen.settings.overview.view

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import velrato.android.common.VelratoAppBase
import velrato.android.common.injection.CommonInjector
import velrato.android.features.habits.domain.model.habit.Habit
import velrato.android.features.habits.presentation.screen.settings.detail.view.HabitSettingsDetailActivity
import velrato.android.virtuagym.presentation.screen.activity.ExerciseRows
import velrato.android.virtuagym.presentation.screen.workout.WorkoutTestData
import velrato.android.virtuagym.pro.lasalle45.R

@RunWith(RobolectricTestRunner::class)
class HabitSettingsActivityTest {

    @Before
    fun setUp() {
        ExerciseRows.logIn()
        VelratoAppBase.prefs.setLocalUserId(7)
    }

    @After
    fun tearDown() = ExerciseRows.logOut()

    private fun storedCardioDays(): List<String>? = CommonInjector.applicationComponent.getDatabase()
        .rawQuery("select preferred_days from habit where type = ?", arrayOf("cardio"))
        .use { if (it.moveToFirst()) it.getString(0).split(",") else null }

    private fun enabledSteps() = WorkoutTestData.count("select count(*) from habit where type = ? and enabled = 1", "steps")

    @Test
    fun listsEveryHabitStoresOneSwitchedOnAndADayAddedInAHabitsSettings() {
        val activity = Robolectric.buildActivity(HabitSettingsActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.list)
        ExerciseRows.idleUntil { list.adapter!!.itemCount == 3 }
        assertEquals(listOf(R.string.habit_steps_name, R.string.habit_cardio_name, R.string.habit_strength_name).map(activity::getString),
            ExerciseRows.rowTexts(list, R.id.habit_title))

        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<SwitchCompat>(R.id.habit_switch).performClick()
        ExerciseRows.idleUntil { enabledSteps() == 1 }
        assertEquals(1, enabledSteps())

        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.button).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(HabitSettingsDetailActivity::class.java.name, next.component!!.className)
        val cardio = next.getSerializableExtra(HabitSettingsDetailActivity.EXTRA_HABIT) as Habit
        assertEquals("cardio", cardio.typeTechnicalValue)

        // that habit's settings: one more preferred day, then back
        val detail = Robolectric.buildActivity(HabitSettingsDetailActivity::class.java, next).setup().get()
        val days = detail.findViewById<ViewGroup>(R.id.workout_days)
        (0 until days.childCount).map { days.getChildAt(it) }.first { !it.isSelected }.performClick()
        ExerciseRows.tapBackArrow(detail.findViewById<Toolbar>(R.id.toolbar))
        ExerciseRows.idleUntil { storedCardioDays() != null }
        assertEquals(cardio.preferredDays.size + 1, storedCardioDays()!!.size)
    }
}
