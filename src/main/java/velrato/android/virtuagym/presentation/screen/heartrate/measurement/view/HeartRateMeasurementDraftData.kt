package velrato.android.virtuagym.presentation.screen.heartrate.measurement.view

import velrato.android.common.domain.conversion.Duration
import velrato.android.features.zallafen.domain.model.ZallaFenDevice

/**
 * A heart rate measurement not saved yet, as the measurement screen receives it.
 */
class HeartRateMeasurementDraftData(
    localId: Long?,
    val activityDefinitionRemoteId: Long,
    activityDuration: Duration,
    val heartRateValues: String,
    val deviceModel: ZallaFenDevice.Model?
) {
    val activityLocalId: Long = localId ?: 0L
    val duration: Int = activityDuration.getTotalSeconds()
}
