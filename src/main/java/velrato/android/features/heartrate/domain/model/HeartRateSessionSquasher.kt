package velrato.android.features.heartrate.domain.model

import velrato.android.common.data.unit.Timestamp

import javax.inject.Inject

import kotlin.math.ceil
import kotlin.math.roundToInt

internal class HeartRateSessionSquasher @Inject constructor() {
    /**
     * With at most [MAX_SAMPLES] samples only duplicate timestamps are dropped. Otherwise the session is split
     * into equal time steps, each reduced to the session's highest value if it occurs in the step,
     * else to the rounded average of the step.
     */
    fun squash(heartRates: List<HeartRate>): List<HeartRate> {
        return if (heartRates.size <= MAX_SAMPLES) {
            // Keeps the first sample for each millisecond and the input order.
            val seenTimestamps = mutableSetOf<Long>()
            val removedHeartRates = mutableListOf<HeartRate>()
            heartRates.forEach { sample ->
                if (seenTimestamps.add(sample.timestamp.millis)) {
                    removedHeartRates.add(sample)
                }
            }
            removedHeartRates
        } else {
            val startTime: Long = heartRates[0].timestamp.millis
            val endTime: Long = heartRates[heartRates.size - 1].timestamp.millis
            // Step length in millis, rounded up so at most MAX_SAMPLES steps cover the span up to
            // and including its last sample. Example: a 1000 s session gives 1000001 / 200, so
            // 5001 ms per step.
            val sessionDurationPerSample = ceil((endTime - startTime + 1) / MAX_SAMPLES.toFloat()).toInt()
            val result = mutableListOf<HeartRate>()
            val samplesInStep = mutableListOf<HeartRate>()

            // Taken over the whole session so the peak survives squashing instead of being
            // averaged away.
            val highestHeartRate = heartRates.maxOf { it.value }

            var nextStepStartMillis = startTime + sessionDurationPerSample
            var currentStep = 1
            heartRates.forEach { sample ->
                val currentSampleMillis = sample.timestamp.millis
                if (currentSampleMillis < nextStepStartMillis) {
                    samplesInStep += sample
                } else {
                    val nextStepStartTime = Timestamp.fromMillis(nextStepStartMillis)
                    // Counts whole empty steps between the current step end and this sample, so
                    // gaps in the recording do not shift later step boundaries. Example: step 5000
                    // ms, sample 12000 ms past the boundary gives 2 skipped steps.
                    val realSteps = (currentSampleMillis - nextStepStartMillis).toInt().toFloat() / sessionDurationPerSample
                    val skippedSteps = realSteps.toInt()
                    val value = if (highestHeartRate in samplesInStep.map { it.value }) {
                        highestHeartRate
                    } else {
                        samplesInStep.map { it.value }.average().roundToInt()
                    }
                    // The reduced sample is stamped with the end of its step, not the time of any
                    // source sample.
                    val validSample = HeartRate(value, nextStepStartTime)
                    result += validSample
                    currentStep += skippedSteps + 1
                    // Recomputed from startTime instead of added on, so boundaries stay exact
                    // multiples of the step length.
                    nextStepStartMillis = startTime + sessionDurationPerSample * currentStep.toLong()
                    samplesInStep.clear()
                    // The sample that closed the step opens the next one.
                    samplesInStep += sample
                }
            }
            // Samples in the final open step are reduced the same way.
            if (samplesInStep.isNotEmpty()) {
                val value = if (highestHeartRate in samplesInStep.map { it.value }) {
                    highestHeartRate
                } else {
                    samplesInStep.map { it.value }.average().roundToInt()
                }
                result += HeartRate(value, Timestamp.fromMillis(nextStepStartMillis))
            }
            result
        }
    }

    companion object {
        private const val MAX_SAMPLES = 200
    }
}
