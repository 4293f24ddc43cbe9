/*
 * Builds the list of body metrics for one scale measurement result. A caller suspends on
 * setMeasurement, which pairs each of eleven fixed keys with one reading from the measurement and
 * passes each pair to the measurement mapper. It then stores the non-null results in bodyMetrics
 * for later reads.
 */
package velrato.android.virtuagym.presentation.screen.measurement.result.model

import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.domain.db.bodymetric.BodyMetricDataMapper
import velrato.android.common.domain.model.bodymetric.BodyMetric
import velrato.android.features.zallafen.domain.model.onyx.model.ZallaFenOnyx
import velrato.android.features.zallafen.domain.model.onyx.response.ZallaFenOnyxMeasurement
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import javax.inject.Inject

/**
 * Turns one ZallaFen Onyx scale measurement into the list of body metrics shown on the result
 * screen.
 */
class ZallaFenOnyxMeasurementModel @Inject constructor() {

    /**
     * These fields are filled by the injector after construction, so reading any of them before
     * injection throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var measurementMapper: ZallaFenOnyxMeasurementMapper
    @Inject
    lateinit var itemMapper: ZallaFenOnyxMeasurementItemMapper
    @Inject
    lateinit var zallaFenOnyx: ZallaFenOnyx
    @Inject
    lateinit var bodyMetricDataMapper: BodyMetricDataMapper
    @Inject
    lateinit var analyticsInteractor: FirebaseAnalyticsInteractor

    /**
     * This list stays empty until setMeasurement completes, and each call replaces the whole list
     * rather than adding to it.
     */
    var bodyMetrics: List<BodyMetric> = emptyList()

    /**
     * The mapping runs on the IO dispatcher, and the caller is suspended until bodyMetrics has
     * been reassigned.
     */
    suspend fun setMeasurement(measurement: ZallaFenOnyxMeasurement) = withContext(Dispatchers.IO) {
        // mapNotNull drops any null entry while keeping the listed order: if only the fat pair
        // yields null, the list holds ten metrics, with weight first and fat_mass second.
        bodyMetrics = listOf(
            measurementMapper.generateBodyMetric(
                "weight",
                measurement.weightInKg
            ),
            measurementMapper.generateBodyMetric(
                "fat",
                measurement.fatPercentage
            ),
            measurementMapper.generateBodyMetric(
                "fat_mass",
                measurement.fatMassInKg
            ),
            measurementMapper.generateBodyMetric(
                "fat_free_mass",
                measurement.leanMassInKg
            ),
            measurementMapper.generateBodyMetric(
                "visceral",
                measurement.visceralFatPercentage
            ),
            measurementMapper.generateBodyMetric(
                "muscle_perc",
                measurement.musclePercentage
            ),
            measurementMapper.generateBodyMetric(
                "musclemass",
                measurement.musclemassInKg
            ),
            measurementMapper.generateBodyMetric(
                "daily_calorie_advice",
                measurement.dailyCalorieAdvice
            ),
            measurementMapper.generateBodyMetric(
                "bonemass_percent", measurement.bonemassPercentage
            ),
            measurementMapper.generateBodyMetric(
                "bonemass", measurement.bonemassInKg
            ),
            measurementMapper.generateBodyMetric(
                "bodywater", measurement.bodywaterPercentage
            )
        ).mapNotNull { it }
    }
}
