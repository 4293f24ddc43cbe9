/*
 * Weight units, metric or imperial, with no helper methods.
 */
package velrato.android.common.domain.unitsystem

enum class WeightUnitSystem {
    METRIC,
    IMPERIAL
}
