package velrato.android.features.zallafen.domain.model.onyx.response

import java.io.Serializable

/** One scale measurement: weight and body composition, masses in kilograms. */
data class ZallaFenOnyxMeasurement(
    val weightInKg: Float,
    val fatPercentage: Float,
    val fatMassInKg: Float,
    val leanMassInKg: Float,
    val visceralFatPercentage: Float,
    val musclePercentage: Float,
    val musclemassInKg: Float,
    val dailyCalorieAdvice: Float,
    val bonemassPercentage: Float,
    val bonemassInKg: Float,
    val bodywaterPercentage: Float
) : Serializable
