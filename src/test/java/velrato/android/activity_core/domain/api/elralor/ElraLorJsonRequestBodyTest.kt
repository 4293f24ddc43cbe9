/*
 * Checks how ElraLorJsonRequestBody lays out a workout of two days. Each day becomes its own array
 * under days, and each day's activities are sorted by their order field. Sets are spread into
 * matching reps and rest_sets arrays, seconds-based activities are marked time_based, and goal,
 * difficulty and privacy are sent as numbers.
 */
package velrato.android.activity_core.domain.api.elralor

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import velrato.android.activity_core.domain.api.elralor.requestbody.ElraLorJsonRequestBody
import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.activity_core.domain.model.activity.set.SetType
import velrato.android.activity_core.domain.model.activity.set.StrengthSet
import velrato.android.activity_core.domain.model.elralor.Privacy
import velrato.android.common.data.unit.Distance
import velrato.android.common.data.unit.DistanceUnit
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.data.unit.Velocity
import velrato.android.common.data.unit.VelocityUnit
import velrato.android.common.data.unit.Weight
import velrato.android.common.data.unit.WeightUnit
import velrato.android.common.domain.conversion.Duration
import velrato.android.common.domain.model.difficulty.Difficulty
import velrato.android.common.domain.model.goal.Goal
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ElraLorJsonRequestBodyTest {

    /**
     * Only the definition id, order, set type and sets change between calls; every other argument
     * is fixed.
     */
    private fun planActivity(definitionId: Long, order: Int, setType: SetType, sets: List<StrengthSet>) = Activity(
        null, 3L, definitionId, null, null, 0, Duration(0, TimeUnit.SECONDS), false, 0, Velocity(0f, VelocityUnit.KMH),
        Distance(0f, DistanceUnit.KM), null, null, 9L, null, 0, order, null, Timestamp.fromMillis(0L), sets, setType,
        null, null, null, null, false, "c$definitionId", null, null, true, false
    )

    @Test
    fun aWorkoutIsSentWithTheActivitiesOfEachDayInTheirOrder() {
        val kg = Weight(0f, WeightUnit.KG)
        // Listed out of order on purpose: definition 6 has order 2 but comes before definition 5
        // with order 1.
        val day1 = listOf(
            planActivity(6L, 2, SetType.SECONDS, listOf(StrengthSet(45, kg, SetType.SECONDS, 15))),
            planActivity(5L, 1, SetType.REPS, listOf(StrengthSet(12, kg, SetType.REPS, 60), StrengthSet(10, kg, SetType.REPS, 90)))
        )
        // A day whose only activity has no sets still counts as one of the two days.
        val day2 = listOf(planActivity(7L, 1, SetType.REPS, emptyList()))

        // The name, the 1800 and the other arguments are passed in but not checked here.
        val body = ElraLorJsonRequestBody("Legs", Goal(2L, "power", "Build muscle"), Difficulty.ADVANCED, Privacy.CLUB, 1800L, "",
            null, listOf(day1, day2), null, listOf("A", "B"))

        val days = body.getJSONArray("days")
        assertEquals(2, days.length())
        val first = days.getJSONArray(0)
        // Sorted by order, so 5 (order 1) comes before 6 (order 2).
        assertEquals(listOf(5L, 6L), (0 until first.length()).map { first.getJSONObject(it).getLong("act_id") })
        // The two sets give their counts 12 and 10 to reps and their rests 60 and 90 to rest_sets,
        // in set order.
        assertEquals("[12,10]", first.getJSONObject(0).getJSONArray("reps").toString())
        assertEquals("[60,90]", first.getJSONObject(0).getJSONArray("rest_sets").toString())
        // The SECONDS set type of definition 6 becomes time_based true.
        assertEquals(true, first.getJSONObject(1).getBoolean("time_based"))
        // Goal gives its id 2, ADVANCED is sent as 3 and CLUB as 6.
        assertEquals(listOf(2L, 3L, 6L), listOf(body.getLong("goal"), body.getLong("difficulty"), body.getLong("privacy_setting")))
    }
}
