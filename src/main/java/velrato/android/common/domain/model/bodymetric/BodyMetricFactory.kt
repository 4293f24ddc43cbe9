/*
 * Builds new body metrics from a user-entered value. It validates the value and date, looks up the
 * BodyMetricDefinition for the type, caps and rounds the value with that definition, and attaches
 * the active user id and display unit. createBodyMetric does the lookup on Dispatchers.IO and
 * hands off to buildBodyMetric, while generateBlocking wraps it for callers that cannot suspend.
 * Invalid input and unknown types end in IllegalArgumentException.
 */
package velrato.android.common.domain.model.bodymetric

import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.model.bodymetricdefinition.BodyMetricDefinition
import velrato.android.common.presentation.progress.detail.model.BodyMetricDefinitionRepository
import java.util.Locale
import javax.inject.Inject
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class BodyMetricFactory @Inject constructor() {

    @Inject
    lateinit var bodyMetricUnitSystemConverter: BodyMetricUnitSystemConverter

    @Inject
    lateinit var userDetails: UserDetails

    @Inject
    lateinit var repository: BodyMetricDefinitionRepository

    fun validateTimestamp(timestamp: Timestamp) {
        // Any time up to the end of the current day passes, so later hours of today are accepted;
        // anything from tomorrow on throws.
        if (timestamp.isAfter(Timestamp.Factory.now().endOfDay()))
            throw IllegalArgumentException("Timestamp cannot be after today : " + timestamp.toDate())
    }

    fun validateValue(value: Float) {
        // The check is written as a negated comparison so that NaN is rejected along with zero and
        // negative values.
        if (!(value > 0))
            throw IllegalArgumentException("Value cannot be 0 or negative : $value")
    }

    fun buildBodyMetric(
        bodyMetricDefinition: BodyMetricDefinition,
        value: Float,
        timeStamp: Timestamp,
        manual: Boolean
    ): BodyMetric {
        validateValue(value)
        validateTimestamp(timeStamp)
        // Cap the entered value at the definition's maximum
        val limitedValue = min(value, bodyMetricDefinition.maxValue.toFloat())

        val userId = userDetails.activeUserId.toLong()

        // Rounds by formatting with the definition's increment format and parsing the text back;
        // with a format such as %.1f, 72.46 becomes the string 72.5 and then 72.5f. Text that is
        // not a plain number makes toFloat throw NumberFormatException.
        val formatted = String.format(
            Locale.ENGLISH,
            bodyMetricDefinition.increment.format,
            limitedValue
        )
        val roundedValue = formatted.replace(",", ".").toFloat()

        val timestampStartOfDay = timeStamp.startOfDay()
        val metricType = bodyMetricDefinition.type

        val unit = bodyMetricUnitSystemConverter.getDisplayUnit(bodyMetricDefinition)

        return BodyMetric(
            userId,
            metricType,
            roundedValue,
            timestampStartOfDay,
            unit,
            manual
        )
    }

    suspend fun createBodyMetric(
        type: String,
        value: Float,
        timestamp: Timestamp,
        manual: Boolean
    ): BodyMetric = withContext(Dispatchers.IO) {
        validateValue(value)
        validateTimestamp(timestamp)

        val definition = repository.getByType(type)
            ?: throw IllegalArgumentException("No definition for type : $type")

        buildBodyMetric(definition, value, timestamp, manual)
    }

    fun generateBlocking(
        type: String,
        value: Float,
        timestamp: Timestamp
    ): BodyMetric = runBlocking { createBodyMetric(type, value, timestamp, false) }
}
