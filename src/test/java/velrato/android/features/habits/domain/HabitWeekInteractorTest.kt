/*
 * Builds the Dagger activity component from a bare AppCompatActivity and takes the active user id
 * from it. It stores definition 1 as strength and definition 2 as cardio. Four activities are
 * inserted at noon on day index 1 of the current week, and the test checks what
 * getEnabledHabitsForWeek reports for that day and for day index 0. The helpers fill the long
 * constructors with fixed values. Only the id and type, and the date, done flag, set count,
 * minutes and kilometres, change between calls.
 */
package velrato.android.features.habits.domain

import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import velrato.android.activity_core.domain.db.activity.operation.InsertActivities
import velrato.android.activity_core.domain.db.activitydefinition.operation.InsertActivityDefinitionsListTransaction
import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.activity_core.domain.model.activity.set.SetType
import velrato.android.activity_core.domain.model.activity.set.StrengthSet
import velrato.android.activity_core.domain.model.activitydefinition.ActivityDefinition
import velrato.android.activity_core.domain.model.activitydefinition.Type
import velrato.android.common.data.unit.Distance
import velrato.android.common.data.unit.DistanceUnit
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.data.unit.Velocity
import velrato.android.common.data.unit.VelocityUnit
import velrato.android.common.data.unit.Weight
import velrato.android.common.data.unit.WeightUnit
import velrato.android.common.domain.conversion.Duration
import velrato.android.common.domain.model.difficulty.Difficulty
import velrato.android.features.habits.domain.model.habit.HabitType
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.data.injection.component.DaggerFitnessActivityComponent
import java.util.concurrent.TimeUnit

/** The habit week counts a day's done activities towards each enabled habit and the undone ones as extra. */
@RunWith(RobolectricTestRunner::class)
class HabitWeekInteractorTest {

    /**
     * The result is cast to DaggerFitnessActivityComponent so that its create methods, used below,
     * can be reached.
     */
    private val component = Injector.activityComponent(Robolectric.buildActivity(AppCompatActivity::class.java).get())
        as DaggerFitnessActivityComponent
    /**
     * The inserted activities carry this id, so they belong to the user the interactor works for.
     */
    private val userId = component.createUserDetails().activeUserId.toLong()

    private fun definition(id: Long, type: Type) = ActivityDefinition(
        null, id, "D$id", null, type, 5f, Difficulty.BEGINNER, true, true, 60, SetType.REPS,
        null, null, null, false, null, null, null, false
    )

    /**
     * Creates `sets` identical StrengthSet entries; start and end timestamps are both `at`.
     */
    private fun activity(definitionId: Long, at: Timestamp, done: Boolean, sets: Int, minutes: Long, km: Float) = Activity(
        null, null, definitionId, userId, null, 0, Duration(minutes, TimeUnit.MINUTES), done, 0, Velocity(0f, VelocityUnit.KMH),
        Distance(km, DistanceUnit.KM), null, null, null, null, null, 0, at, at,
        List(sets) { StrengthSet(10, Weight(20f, WeightUnit.KG), SetType.REPS, 30) }, SetType.REPS,
        null, null, null, null, false, null, null, null, false, false
    )

    @Test
    fun doneActivitiesOfADayCountTowardsTheirHabitAndUndoneOnesAsExtra() = runBlocking {
        val interactor = component.createHabitWeekInteractor()
        // The default habits must be enabled first. getValue below throws NoSuchElementException
        // if STRENGTH or CARDIO is missing from the result.
        interactor.habitInteractor.enableDefaultHabits()
        InsertActivityDefinitionsListTransaction(listOf(definition(1L, Type.STRENGTH), definition(2L, Type.CARDIO))).execute()
        val week = Timestamp.now()
        // Start of the week plus one day, start of that day, plus 12 * 3600 = 43,200 s: noon of
        // day index 1, well away from either midnight.
        val day = week.startOfWeek().plusDays(1).startOfDay().plusSeconds(12 * 3600L)
        InsertActivities(listOf(
            activity(1L, day, true, 3, 10, 0f), activity(1L, day, false, 2, 10, 0f),
            activity(2L, day, true, 0, 30, 5f), activity(2L, day, true, 0, 4, 9f) // too short to count
        )).execute()

        // Keyed by habit type; if two habits had the same type, the later one would win.
        val weeks = interactor.getEnabledHabitsForWeek(week).associateBy { it.habit.habitType }
        val strength = weeks.getValue(HabitType.STRENGTH).days[1]
        // The done strength activity has 3 sets, giving completed 3. The undone one has 2 sets,
        // giving extra 2.
        assertEquals(3f to 2f, strength.completed to strength.extra)
        // 5 matches the 5 km of the done 30-minute activity. The 9 km of the 4-minute one is not
        // added.
        assertEquals(5f, weeks.getValue(HabitType.CARDIO).days[1].completed)
        // Nothing was inserted on day index 0, so its count stays 0.
        assertEquals(0f, weeks.getValue(HabitType.STRENGTH).days[0].completed)
    }
}
