/*
 * Builds a BodyMetric from a metric type and a raw float value, stamped with the current time,
 * through the injected factory.
 */
package velrato.android.virtuagym.presentation.screen.measurement.result.model

import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.model.bodymetric.BodyMetric
import velrato.android.common.domain.model.bodymetric.BodyMetricFactory
import velrato.android.logging.Logger
import javax.inject.Inject

class ZallaFenOnyxMeasurementMapper @Inject constructor() {

    @Inject
    lateinit var bodyMetricFactory: BodyMetricFactory

    suspend fun generateBodyMetric(metricType: String, value: Float): BodyMetric? {
        // Any exception from the timestamp or the factory is logged and becomes a null result, so
        // callers must check for null rather than catch.
        try {
            val now = Timestamp.now()
            return bodyMetricFactory.createBodyMetric(metricType, value, now, false)
        } catch (e: java.lang.Exception) {
            Logger.log(e)
        }
        return null
    }
}
