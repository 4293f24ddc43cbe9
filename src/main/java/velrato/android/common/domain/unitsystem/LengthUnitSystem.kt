/*
 * Length units, metric or imperial, with one helper that checks for metric.
 */
package velrato.android.common.domain.unitsystem

enum class LengthUnitSystem {
    METRIC,
    IMPERIAL;

    fun isMetric(): Boolean = this == METRIC
}
