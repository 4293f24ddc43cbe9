package velrato.android.virtuagym.presentation.screen.heartrate.measurement.view

import velrato.android.activity_core.domain.model.activityheartratesession.HeartRateJsonParser

/**
 * Holds the parser that turns the recorded heart rates into the draft's JSON.
 */
class HeartRateMeasurementDraftDataFactory {
    lateinit var heartRateJsonParser: HeartRateJsonParser
}
