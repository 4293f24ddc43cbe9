/*
 * Once the device disconnects, builds a draft of the recorded heart rates from the presenter's
 * squasher and opens the measurement screen to record it. The rate list is serialized to JSON,
 * packed with the activity's local id, definition id, duration and the connected device model, and
 * then passed as intent extras.
 */
package velrato.android.virtuagym.presentation.screen.heartrate.measure.presenter

import android.content.Intent
import velrato.android.virtuagym.presentation.screen.heartrate.measure.view.HeartRateMeasureActivity
import velrato.android.virtuagym.presentation.screen.heartrate.measurement.view.HeartRateMeasurementActivity
import velrato.android.virtuagym.presentation.screen.heartrate.measurement.view.HeartRateMeasurementDraftData
import kotlin.math.ceil

class HeartRateMeasurePresenterGoToResultScreenClosure(
    val presenter: HeartRateMeasurePresenter,
) : HeartRateMeasurePresenter.BLEDisconnectListener(presenter) {
    override fun onDisconnected() {
        // The base disconnect handling runs before the draft is built.
        super.onDisconnected()
        val draftFactory = presenter.draftDataFactory
        // Both activityInfo and its activity must be loaded by now, or the force unwraps throw.
        val activityInfo = presenter.model.activityInfo!!

        // Squash rates
        presenter.heartRateSquasher.run {
            // Lists of up to 200 points are used as they are, with the raw rates not squashed yet
            // after the squashed ones. Longer ones are flushed and squashed, which keeps the
            // payload near 200 points.
            val list = if (squashedRates.isEmpty()) {
                // The count is compared as a float, so a list of 201 raw points is flushed, but
                // one of 200 is not.
                if (rawRates.size > 200f) {
                    flush()
                    squashedRates
                } else {
                    rawRates
                }
            } else {
                if (squashedRates.size > 200f) {
                    flush()

                    // The interval is the time span split into 200 slices and rounded up, for
                    // example 0 to 100001 ms gives ceil(500.005), which is 501 ms, and the
                    // squashed list is squashed again with that interval.
                    val startTime = squashedRates.first().timestamp.millis
                    val endTime = squashedRates.last().timestamp.millis
                    val durationSummary = ceil((endTime - startTime) / 200f).toInt()
                    squash(squashedRates, durationSummary.toLong())
                } else {
                    // The squashed list holds at most 200 points here, so it is sent together with
                    // the raw points.
                    squashedAndRawHeartRates
                }
            }

            // The device model is read when the device disconnects, not when measuring started.
            val deviceModel = presenter.model.getConnectedDeviceModel()
            val heartRateValuesJson = draftFactory.heartRateJsonParser.toJson(list, false)
            val activity = activityInfo.activity!!
            val draft = HeartRateMeasurementDraftData(
                activity.localId,
                activityInfo.definition.id,
                activity.duration,
                heartRateValuesJson,
                deviceModel,
            )

            val navigator = presenter.navigator
            val intent = Intent(navigator.activity, HeartRateMeasurementActivity::class.java)
            // This flag tells the measurement screen that the values are an unsaved draft.
            intent.putExtra("extra_is_draft", true)
            intent.putExtra("extra_device_model", draft.deviceModel)
            intent.putExtra("extra_heart_rate_values", draft.heartRateValues)
            intent.putExtra("extra_duration", draft.duration)
            intent.putExtra("extra_activity_local_id", draft.activityLocalId)
            intent.putExtra("extra_activity_definition_remote_id", draft.activityDefinitionRemoteId)
            // The result comes back under REQUEST_CODE_RECORD_HR, and no options bundle is passed.
            navigator.startActivityForResult(intent, HeartRateMeasureActivity.REQUEST_CODE_RECORD_HR, null)
        }
    }
}
