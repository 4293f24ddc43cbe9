/*
 * Turns a weight into a body metric dated now, logs an analytics action and then inserts the
 * metric. The three injected collaborators must be set before saveWeight is called.
 */
package velrato.android.common.domain.model.bodymetric

import velrato.android.common.data.analytics.AnalyticsEvent
import velrato.android.common.data.analytics.AnalyticsParameterBuilder
import velrato.android.common.data.analytics.AnalyticsParameterEvent
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.data.unit.Weight
import velrato.android.common.domain.db.bodymetric.BodyMetricDataMapper
import velrato.android.common.extensions.runSingleAsync
import javax.inject.Inject

/** Stores a weight of today as a "weight" body metric. */
class BodyMetricWeightInteractor @Inject constructor() {

    @Inject
    lateinit var bodyMetricFactory: BodyMetricFactory

    @Inject
    lateinit var bodyMetricDataMapper: BodyMetricDataMapper

    @Inject
    lateinit var analyticsInteractor: FirebaseAnalyticsInteractor

    suspend fun saveWeight(weight: Weight) {
        // Only weight.value is used; the type is the fixed string "weight", and the timestamp is
        // the moment of the call.
        val bodyMetric = bodyMetricFactory.createBodyMetric("weight", weight.value, Timestamp.now(), true)
        // The event is logged before the insert, so it is sent even if the insert later fails. Its
        // content name is the metric's type, here "weight".
        analyticsInteractor.logActionWithParameters(
            AnalyticsEvent.ACTION_ADD_BODY_METRIC_MEASUREMENT,
            AnalyticsParameterBuilder().apply { addParameter(AnalyticsParameterEvent.CONTENT_NAME, bodyMetric.type) }
        )
        bodyMetricDataMapper.insert(bodyMetric).runSingleAsync()
    }
}
