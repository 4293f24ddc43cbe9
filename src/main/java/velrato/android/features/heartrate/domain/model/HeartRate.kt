/*
 * Holds one heart-rate reading: a non-negative value and when it was taken.
 */
package velrato.android.features.heartrate.domain.model

import androidx.annotation.IntRange

import velrato.android.common.data.unit.Timestamp

data class HeartRate(
    @field:IntRange(from = 0) val value: Int,
    val timestamp: Timestamp
)
