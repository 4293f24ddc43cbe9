/*
 * Starts an Onyx scale measurement for the coach's currently selected client, not for the
 * signed-in user. The client is loaded off the main thread. Its gender, age and height are then
 * passed to the inherited zallaFenOnyxController. If the client has no user id or no age, a log
 * line is written and no measurement starts.
 */
package velrato.android.virtuagym.presentation.screen.zallafen.onyx.measure.model

import velrato.android.coaching.domain.db.client.CoachClientRepository
import velrato.android.common.domain.conversion.LengthConverter
import velrato.android.common.extensions.singleIoMain
import velrato.android.common.extensions.subscribeOnSuccess
import velrato.android.logging.Logger
import velrato.android.virtuagym.presentation.screen.measurement.measure.model.ZallaFenOnyxMeasureModel
import javax.inject.Inject
import kotlin.math.roundToInt

class ZallaFenOnyxMeasureModelCoaching @Inject constructor() : ZallaFenOnyxMeasureModel() {

    @Inject
    lateinit var coachClientRepository: CoachClientRepository

    override fun startScaleMeasure() {
        // The subscription goes into the inherited subscriptions set, so it is released together
        // with the model's other work.
        subscriptions.add(
                coachClientRepository.findSelected().singleIoMain().subscribeOnSuccess { client ->
                    when {
                        client != null && client.hasUserId() -> {
                            val heightInCm: Float = client.length
                            // The client's length is held in centimetres and is converted to
                            // inches only for non-metric users before rounding. For example, 172.6
                            // with metric settings gives 173.
                            val height = (if (userDetails.isMetric) heightInCm else LengthConverter.cmToInches(heightInCm)).roundToInt()
                            val age = client.getAge()
                            if (age != null) {
                                zallaFenOnyxController.startMeasurement(client.gender, age, height)
                            } else {
                                Logger.log("Client's age is not set : user id ${client.userId}")
                            }
                        }
                        else -> {
                            Logger.log("Client doesn't have a user id")
                        }
                    }
                }
        )
    }

}
