package velrato.android.common.domain.unitsystem

enum class LengthUnitSystem {
    METRIC,
    IMPERIAL
}
