/*
 * Exercises CreatePlannedActivitiesForDay on the app's database. It first stores an activity
 * definition and five activities: templates for plan days 1 and 2, one of them deleted, and one
 * activity already on a date three days ahead. It then plans day 1 onto that date in plan instance
 * 8. Only the two non-deleted day-1 templates should be copied, ordered after the date's existing
 * activity and timed at the end of the day.
 */
package velrato.android.activity_core.domain.db.activity.operation

import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import velrato.android.activity_core.domain.db.activitydefinition.operation.InsertActivityDefinitionsListTransaction
import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.activity_core.domain.model.activity.set.SetType
import velrato.android.activity_core.domain.model.activity.set.StrengthSet
import velrato.android.activity_core.domain.model.activitydefinition.ActivityDefinition
import velrato.android.activity_core.domain.model.activitydefinition.Type
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.data.unit.Velocity
import velrato.android.common.data.unit.VelocityUnit
import velrato.android.common.data.unit.Weight
import velrato.android.common.data.unit.WeightUnit
import velrato.android.common.domain.conversion.Duration
import velrato.android.common.domain.model.difficulty.Difficulty
import velrato.android.common.domain.model.user.UserWeight
import velrato.android.virtuagym.Virtuagym
import java.util.concurrent.TimeUnit

/** Planning a workout day on a date copies that plan day's template activities into new, dirty activities after the date's own. */
@RunWith(RobolectricTestRunner::class)
class CreatePlannedActivitiesForDayTest {

    /**
     * Getting the application context starts the app under Robolectric, so its database exists
     * before the operations below run.
     */
    init { ApplicationProvider.getApplicationContext<Virtuagym>() }

    /**
     * Templates differ only in plan day, order and deleted flag; each has remote id 900 and one
     * set of 12 reps with 20 kg.
     */
    private fun template(dayId: Int, order: Int, deleted: Boolean) = Activity(
        900L, null, 12L, 3L, null, 0, Duration(60, TimeUnit.SECONDS), false, 0, Velocity(0f, VelocityUnit.KMH),
        null, null, null, 4L, 40L, dayId, order, null, Timestamp.fromMillis(0L),
        listOf(StrengthSet(12, Weight(20f, WeightUnit.KG), SetType.REPS, 45)), SetType.REPS,
        null, null, null, null, false, null, null, null, false, deleted
    )

    @Test
    fun theTemplatesOfThePlanDayBecomeUndoneDirtyActivitiesOfTheDateInTheNewPlanInstance() = runBlocking {
        // Stores the definition with id 12 that the templates refer to.
        InsertActivityDefinitionsListTransaction(listOf(ActivityDefinition(
            null, 12L, "Squat", null, Type.STRENGTH, 5f, Difficulty.BEGINNER, true, false, 60, SetType.REPS,
            null, null, null, false, null, null, null, false
        ))).execute()
        // Three days ahead of now.
        val date = Timestamp.now().plusDays(3)
        // This is the date's own activity, and its order 3 decides where the copies start.
        val alreadyOnTheDate = template(0, 3, false).apply { elraLorLocalId = null; timestamp = date }
        // Of the five, only day 1 orders 0 and 1 get copied: day 1 order 2 is deleted, and the
        // other two are not on day 1.
        InsertActivities(listOf(template(1, 0, false), template(1, 1, false), template(1, 2, true), template(2, 0, false), alreadyOnTheDate)).execute()

        // Plans day 1 into plan instance 8 on the date, with a user weight of 80 kg.
        val planned = CreatePlannedActivitiesForDay(4L, 1, 8L, date, UserWeight(3L, 80f, WeightUnit.KG))
            .loadPlannedActivities().toBlocking().value()

        // appended after the date's last activity (order 3)
        assertEquals(listOf(4, 5), planned.map { it.order }.sorted())
        // Each copy takes plan instance 8 and day 1 and the template's set. It starts dirty and
        // not done, and it does not keep the template's remote id 900.
        planned.forEach {
            assertEquals(8L, it.planInstanceLocalId)
            assertEquals(1, it.elraLorDayId)
            // The timestamp is moved to the end of the date rather than keeping the time of day of
            // date.
            assertEquals(date.endOfDay().millis, it.timestamp!!.millis)
            assertEquals(listOf(12), it.strengthSets.map { set -> set.reps })
            assertTrue(it.isDirty)
            assertFalse(it.done)
            assertEquals(null, it.remoteId)
        }
    }
}
