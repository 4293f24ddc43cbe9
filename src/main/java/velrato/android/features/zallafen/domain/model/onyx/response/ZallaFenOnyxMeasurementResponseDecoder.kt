package velrato.android.features.zallafen.domain.model.onyx.response

import velrato.android.common.domain.conversion.WeightConverter
import velrato.android.common.domain.unitsystem.WeightUnitSystem
import javax.inject.Inject

/**
 * Reads a first-scale measurement (the scale is a stand-in device): eleven unsigned 16-bit values,
 * high byte first, in tenths, in the order of ZallaFenOnyxMeasurement's fields. Masses are in kg.
 */
class ZallaFenOnyxMeasurementResponseDecoder @Inject constructor() {

    @Inject
    lateinit var weightUnitSystem: WeightUnitSystem

    @Inject
    lateinit var weightConverter: WeightConverter

    /** Throws IllegalArgumentException when the data holds fewer than the eleven values. */
    fun decode(data: ByteArray): ZallaFenOnyxMeasurement {
        require(data.size >= 2 * VALUE_COUNT) { "A measurement has $VALUE_COUNT values, got ${data.size} bytes" }
        val values = (0 until VALUE_COUNT).map { ((data[2 * it].toInt() and 0xFF) shl 8 or (data[2 * it + 1].toInt() and 0xFF)) / 10f }
        return ZallaFenOnyxMeasurement(values[0], values[1], values[2], values[3], values[4], values[5], values[6], values[7], values[8], values[9], values[10])
    }

    companion object {
        private const val VALUE_COUNT = 11
    }
}
