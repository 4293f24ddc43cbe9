/*
 * Runs squash on three inputs: a short list with a repeated timestamp, and two runs of 1000
 * one-second samples, one with a spike in the middle and one with a spike at the end. The long
 * runs check the output size bound, that the spike survives, and that timestamps stay strictly
 * increasing.
 */
package velrato.android.features.heartrate.domain.model

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import velrato.android.common.data.unit.Timestamp

class HeartRateSessionSquasherTest {

    private val squasher = HeartRateSessionSquasher()

    @Test
    fun shortSessionKeepsOneSamplePerTimestamp() {
        val samples = listOf(
            HeartRate(100, Timestamp.fromMillis(1000)),
            HeartRate(110, Timestamp.fromMillis(1000)),
            HeartRate(120, Timestamp.fromMillis(2000))
        )

        // Both 100 and 110 are at 1000 ms; the first one, 100, is kept.
        assertEquals(listOf(100, 120), squasher.squash(samples).map { it.value })
    }

    @Test
    fun longSessionIsReducedToStepsAndKeepsThePeak() {
        // Values cycle 100, 101, 102 through second % 3, except for a single 190 at second 500.
        // Timestamps run from 0 to 999,000 ms.
        val samples = (0 until 1000).map { second ->
            HeartRate(if (second == 500) 190 else 100 + second % 3, Timestamp.fromMillis(second * 1000L))
        }

        val squashed = squasher.squash(samples)

        // At most 200 of 1000 samples remain, so the data is reduced at least fivefold.
        assertTrue(squashed.size <= 200)
        assertEquals(190, squashed.maxOf { it.value })
        // Strictly increasing, so no two kept samples share a timestamp.
        assertTrue(squashed.zipWithNext().all { (a, b) -> a.timestamp.millis < b.timestamp.millis })
    }

    @Test
    fun longSessionKeepsItsLastStep() {
        val samples = (0 until 1000).map { second ->
            HeartRate(if (second == 999) 190 else 100, Timestamp.fromMillis(second * 1000L))
        }

        val squashed = squasher.squash(samples)

        assertTrue(squashed.size <= 200)
        // The spike is the very last input sample, and it must also be the last output sample.
        assertEquals(190, squashed.last().value)
    }
}
