package velrato.android.features.zallafen.domain.model.onyx

/** A measurement as the scale sent it, still to be decoded. */
class ZallaFenOnyxNewMeasurement(val data: ByteArray)
