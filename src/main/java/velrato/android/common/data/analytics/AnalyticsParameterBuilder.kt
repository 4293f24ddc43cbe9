/*
 * Collects analytics parameters in insertion order through chainable calls, one value per
 * parameter; repeating a key replaces its earlier value.
 */
package velrato.android.common.data.analytics

import java.io.Serializable

class AnalyticsParameterBuilder(
    @JvmField val parameters: MutableMap<AnalyticsParameterEvent, String> = LinkedHashMap()
) : Serializable {

    fun addParameter(parameterEvent: AnalyticsParameterEvent, value: String) = apply {
        parameters[parameterEvent] = value
    }

    fun add(parameterEvent: AnalyticsParameterEvent, value: String) = addParameter(parameterEvent, value)
}
