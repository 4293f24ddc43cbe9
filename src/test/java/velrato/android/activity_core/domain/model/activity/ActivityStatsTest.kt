/*
 * Checks how an activity works out its own stats and how long a strength workout lasts. The
 * activity helper fills Activity's long positional constructor with fixed values and varies only
 * the duration, distance, set type and sets. One test drives updateStats() on the activity itself.
 * The last test asks ActivityDurationCalculator for strength and cardio durations, with and
 * without rests.
 */
package velrato.android.activity_core.domain.model.activity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import velrato.android.activity_core.domain.model.activity.set.SetType
import velrato.android.activity_core.domain.model.activity.set.StrengthSet
import velrato.android.activity_core.domain.model.activitydefinition.Type
import velrato.android.common.data.unit.Distance
import velrato.android.common.data.unit.DistanceUnit
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.data.unit.Velocity
import velrato.android.common.data.unit.VelocityUnit
import velrato.android.common.data.unit.Weight
import velrato.android.common.data.unit.WeightUnit
import velrato.android.common.domain.conversion.Duration
import java.util.concurrent.TimeUnit

class ActivityStatsTest {

    /**
     * Only the first Timestamp (3 600 000 ms) matters to the tests: the expected end time is built
     * from it.
     */
    private fun activity(seconds: Long, km: Float, setType: SetType, sets: List<StrengthSet>) = Activity(
        1L, 2L, 42L, 7L, null, 0, Duration(seconds, TimeUnit.SECONDS), true, 0, Velocity(0f, VelocityUnit.KMH),
        Distance(km, DistanceUnit.KM), null, null, null, null, null, 1, Timestamp.fromMillis(3_600_000L), Timestamp.fromMillis(0L),
        sets, setType, null, null, null, null, false, "client", null, null, false, false
    )

    @Test
    fun updatingTheStatsOfACardioActivityWorksOutItsSpeedAndMarksItForSending() {
        val run = activity(1800, 5f, SetType.REPS, emptyList())

        run.updateStats()

        // 5 km in 1800 s is half an hour, so 5 / 0.5 = 10 km/h.
        assertEquals(10f, run.velocity.value, 0.001f)
        assertTrue(run.isDirty)
        // Any positive value passes, so this only shows that updateStats stamps a fresh
        // modification time.
        assertTrue(run.modified.millis > 0L)
        // The end is the start passed to the helper plus the 1800-second duration, 1 800 000 ms.
        assertEquals(3_600_000L + 1_800_000L, run.endTime!!.millis)
    }

    @Test
    fun withoutDurationTheSpeedStaysAsItWas() {
        val run = activity(0, 5f, SetType.REPS, emptyList())

        run.updateStats()

        // With zero seconds no speed is worked out; the helper's 0 km/h is what remains.
        assertEquals(0f, run.velocity.value, 0.001f)
    }

    @Test
    fun aStrengthActivityLastsAsLongAsItsSetsAndOptionallyTheirRests() {
        val kg = Weight(10f, WeightUnit.KG)
        val reps = activity(0, 0f, SetType.REPS, listOf(StrengthSet(10, kg, SetType.REPS, 60), StrengthSet(8, kg, SetType.REPS, 60)))
        val timed = activity(0, 0f, SetType.SECONDS, listOf(StrengthSet(45, kg, SetType.SECONDS, 15)))
        val calculator = ActivityDurationCalculator()

        // 10 + 8 = 18 reps, each counted at SECONDS_PER_REP; rests are ignored when the flag is
        // false.
        assertEquals(18 * ActivityDurationCalculator.SECONDS_PER_REP, calculator.calculate(reps, Type.STRENGTH, false).getTotalSeconds())
        // Turning rests on adds the two 60-second rests, 120 s in all.
        assertEquals(18 * ActivityDurationCalculator.SECONDS_PER_REP + 120, calculator.calculate(reps, Type.STRENGTH, true).getTotalSeconds())
        // For a SECONDS set the first number is already a time, so 45 s of work plus 15 s of rest
        // gives 60.
        assertEquals(60, calculator.calculate(timed, Type.STRENGTH, true).getTotalSeconds())
        // Cardio keeps the duration that was logged.
        assertEquals(0, calculator.calculate(timed, Type.CARDIO, true).getTotalSeconds())
    }
}
