package velrato.android.virtuagym.presentation.screen.heartrate.measure.model

import velrato.android.common.data.unit.Timestamp
import velrato.android.features.heartrate.domain.model.HeartRate
import javax.inject.Inject
import kotlin.math.roundToInt

/**
 * Utility class that squashes raw [HeartRate]s into fewer [HeartRate]s that follow the provided interval.
 */
class HeartRateCardioSquasher @Inject constructor() {

    val squashedRates = mutableListOf<HeartRate>()

    var rawRates: List<HeartRate> = ArrayList()

    fun isEmpty() = squashedRates.isEmpty() && rawRates.isEmpty()

    fun addHeartRate(heartRate: HeartRate) {
        rawRates = rawRates + heartRate
    }

    /** What the graph draws: the squashed rates followed by the raw ones. */
    val squashedAndRawHeartRates: List<HeartRate>
        get() = squashedRates + rawRates

    /**
     * Squashes the given rates and returns the squashed list.
     * The first [Timestamp] is the baseline. We continue to greedily consume [Timestamp]s until we hit the next
     * interval. Then we start a new interval later after the outlier.
     *
     * @param interval the interval length, in the unit of the timestamps
     */
    fun squash(rates: List<HeartRate>, interval: Long): List<HeartRate> {

        // Base Case
        if (rates.isEmpty()) return rates

        val squashedList: MutableList<HeartRate> = mutableListOf()
        val squashedListOfSet: MutableList<HeartRate> = mutableListOf()

        // Collects every rate tied for the highest value; only its first element's value is used
        // later.
        val maxValue = rates.fold(emptySet<HeartRate>()) { maxSet, current ->
            when {
                maxSet.isEmpty() -> setOf(current)
                current.value > maxSet.first().value -> setOf(current)
                current.value == maxSet.first().value -> maxSet.plus(current)
                else -> maxSet
            }
        }

        var intervalNum = 1L
        val initialTimestamp = rates.first().timestamp.millis
        // With interval 3 and first timestamp 100, the first bucket is [100, 103).
        var outlierTimestamp = initialTimestamp + interval

        rates.forEach {

            val possibleOutlier = it.timestamp.millis

            if (possibleOutlier < outlierTimestamp) {
                squashedListOfSet.add(it)
                return@forEach
            }

            val outlierHeartRate = Timestamp.fromMillis(outlierTimestamp)

            // The gap past the bucket end is truncated to Int, so very large gaps can overflow.
            val timeDifference = (possibleOutlier - outlierTimestamp).toInt()

            // Skip to the interval where possibleOutlier would go be in
            intervalNum += (timeDifference.div(interval.toFloat()) + 1).toInt()

            // Decide which heartRate value to choose
            val heartRateValue = when {

                // Heart Rate max value is prioritized
                squashedListOfSet.any { set ->
                    set.value == maxValue.first().value
                } -> maxValue.first().value

                // Average HeartRate if no other values are chosen
                squashedListOfSet.sumOf { set -> set.value } > 0 -> {
                    // The sum is divided as a float before rounding, so 145/2 yields 73.
                    squashedListOfSet.sumOf { set -> set.value }
                            .toFloat()
                            .div(squashedListOfSet.size)
                            .roundToInt()
                }

                // 0 if there are no positive values
                else -> 0
            }

            // The squashed rate is stamped with the bucket's end time, not with any sample's time.
            squashedList.add(HeartRate(heartRateValue, outlierHeartRate))

            // Set the next outlier starting at the current interval
            outlierTimestamp = initialTimestamp + (interval * intervalNum)

            squashedListOfSet.clear()
            // The sample that closed the bucket starts the next one; the final open bucket is
            // never emitted.
            squashedListOfSet.add(it)
        }

        return squashedList
    }

    /**
     * Turns rawRates into [squashedRates], except for the trailing rates that do not complete an interval.
     **/
    fun flush() {
        // Interval is fixed at 3 in timestamp units; rawRates keeps only the trailing rates that
        // were not squashed.
        val squashedList = squash(rawRates.toMutableList(), 3)
        squashedRates.addAll(squashedList)
        squashedList.lastOrNull()?.let { last ->
            rawRates = rawRates.filter { it.timestamp.millis >= last.timestamp.millis }
        }
    }
}
