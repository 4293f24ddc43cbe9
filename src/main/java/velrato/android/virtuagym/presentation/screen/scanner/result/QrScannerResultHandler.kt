/*
 * Turns the result of the QR scanner screen into an action. handleActivityResult picks a handler
 * by result code, feeds it the scanned text from the intent and returns a Single passed through
 * singleIoMain. Most handlers wrap a navigation callback in QrCodeSubmitSubscribe. Code 3 instead
 * shows a processing dialog and hands the code to the LfConnect delegate, and code 7 parses JSON
 * and subscribes to the interactor itself.
 */
package velrato.android.virtuagym.presentation.screen.scanner.result

import android.content.Intent
import android.net.Uri

import velrato.android.activity_core.domain.model.activityeditabledata.ActivityFlowConfig
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.extensions.singleIoMain
import velrato.android.features.zallafen.domain.model.onyx.response.ZallaFenOnyxMeasurement
import velrato.android.logging.Logger
import velrato.android.virtuagym.presentation.navigation.DeeplinkHandler
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.activity.detail.view.ActivityDetailActivity
import velrato.android.virtuagym.presentation.screen.scanner.ZallaFenOnxyQrCodeMapper
import velrato.android.virtuagym.presentation.screen.scanner.model.QrContentJsonModel
import velrato.android.virtuagym.presentation.screen.scanner.model.QrJsonScanResult
import velrato.android.virtuagym.pro.lasalle45.R

import com.bluelinelabs.logansquare.LoganSquare

import contacts.loader.ResultProducer

import javax.inject.Inject

import rx.Single

/*
    Request code 5 is the QR scanner request; the result code tells which kind of content was scanned
*/
class QrScannerResultHandler @Inject constructor() {

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var deeplinkHandler: DeeplinkHandler

    @Inject
    lateinit var zallaFenOnxyQrCodeMapper: ZallaFenOnxyQrCodeMapper

    @Inject
    lateinit var qrScannerJsonContentDelegate : QrScannerJsonContentDelegate

    @Inject
    lateinit var qrScannerLfConnectDelegate : QrScannerLfConnectDelegate

    fun handleActivityResult(requestCode: Int, resultCode : Int, data: Intent?): Single<out Unit?> {
        // Any other request code, or a null intent, gives a Single of null, so callers get a
        // Single in every case.
        if (data != null && requestCode == 5) {
            val resultHandlers: Map<Int, (String) -> Single<out Unit?>> = mapOf(
                    1 to { qrCodeData ->
                        Single.create(QrCodeSubmitSubscribe({ content -> onActivityScanned(data, content) }, qrCodeData))
                    },
                    2 to { qrCodeData ->
                        Single.create(QrCodeSubmitSubscribe({ content -> onWorkoutScanned(data, content) }, qrCodeData))
                    },
                    3 to ::onLfConnectScanned,
                    4 to { qrCodeData ->
                        Single.create(QrCodeSubmitSubscribe(::onDeeplinkScanned, qrCodeData))
                    },
                    6 to { qrCodeData ->
                        Single.create(QrCodeSubmitSubscribe(::onZallaFenScaleMeasurementScanned, qrCodeData))
                    },
                    7 to { qrCodeData ->
                        Single.create(QrCodeSubmitSubscribe(::onJsonContentScanned, qrCodeData))
                    },
                    5 to { qrCodeData ->
                        Single.create(QrCodeSubmitSubscribe(::onUrlScanned, qrCodeData))
                    }
            )

            // An unlisted result code, for example 8, maps to a handler that ignores the scanned
            // text and emits null.
            var resultHandler = resultHandlers[resultCode] ?: { _ -> Single.just(null) }

            // The chosen lambda runs here, before anyone subscribes, so for code 3 the processing
            // dialog appears during this call. The extra must be present, because the !! throws
            // when it is missing.
            return resultHandler(
                data.getStringExtra("extra_qr_content")!!
            ).singleIoMain()

        }

        return Single.just(null)
    }

    private fun onActivityScanned(data: Intent, scannedActivityId: String) {
        // Parsing as a double and then truncating means "12.9" opens activity 12, while
        // non-numeric text does nothing.
        val activityIdNumber = scannedActivityId.toDoubleOrNull()

        if (activityIdNumber != null) {
            val forDay = (data.getSerializableExtra("extra_timestamp") as Timestamp?)
                    ?: Timestamp.now()
            val flowConfig = ActivityFlowConfig.Builder().apply {
                timestamp(forDay)
                openedFromQrCode = true
            }.build()

            navigator.startActivityForResultWithTransition(
                    ActivityDetailActivity.createIntent(
                            navigator.activity,
                            0L,
                            activityIdNumber.toLong(),
                            flowConfig
                    ), 32, null)
        }
    }

    private fun onWorkoutScanned(data: Intent, scannedWorkoutId: String) {
        // The same numeric rule as for activities applies: "40" opens workout 40 for the timestamp
        // extra's day or for now, and unparsable text is ignored.
        val workoutIdDouble = scannedWorkoutId.toDoubleOrNull()

        if (workoutIdDouble != null) {
            val workoutId = workoutIdDouble.toLong()
            val workoutDate = (data.getSerializableExtra("extra_timestamp") as Timestamp?)
                    ?: Timestamp.now()

            navigator.openWorkoutDetail(workoutId, workoutDate)
        }
    }


    private fun onZallaFenScaleMeasurementScanned(scannedCode : String) {
        var measurement : ZallaFenOnyxMeasurement? = null

        try {
            // Drops the first and last characters, then reads the remaining comma-separated
            // integers; each is narrowed with toByte, so 200 becomes -56.
            val codeClean = scannedCode.substring(1, scannedCode.length - 1)
            val numbers = codeClean.split(",")
            val byteArray = ByteArray(numbers.size)

            for (i in numbers.indices) {
                byteArray[i] = numbers[i].trim().toInt().toByte()
            }

            measurement = zallaFenOnxyQrCodeMapper.responseDecoder.decode(byteArray)
        } catch (e: Exception) {
            // Any split, parse or decode failure is logged and leaves measurement null, so no
            // screen opens.
            Logger.error(e)
        }

        if (measurement != null) {
            navigator.openZallaFenOnyxMeasurement(measurement)
        }

    }

    private fun onLfConnectScanned(scannedCode: String): Single<out Unit?> {

        // Stored on the delegate so that its later error or redirect path can cancel this dialog.
        qrScannerLfConnectDelegate.processingDialog = qrScannerLfConnectDelegate.dialogFactory.createTitledMessageDialogFromResources(
                R.string.info,
                R.string.lfconnect_processing
        )

        qrScannerLfConnectDelegate.processingDialog!!.show()

        // Unlike the other codes, this Single is built from the raw code and the delegate rather
        // than from a navigation callback.
        return Single.create(QrCodeSubmitSubscribe(scannedCode, qrScannerLfConnectDelegate))
    }

    private fun onDeeplinkScanned(url: String?) {
        deeplinkHandler.handleDeepLink(Uri.parse(url), null)
    }

    /**
     * Handled exactly like deeplinks under code 4; both pass the parsed Uri with a null second
     * argument.
     */
    private fun onUrlScanned(url: String?) {
        deeplinkHandler.handleDeepLink(Uri.parse(url), null)
    }

    private fun onJsonContentScanned(scannedJsonContent: String?) {
        // Cleared before every JSON scan, so nothing cached from an earlier call stays on the
        // interactor.
        qrScannerJsonContentDelegate.jsonQrContentInteractor.cachedResult = null
        scannedJsonContent
                ?.replace("/qrcontent/json/", "")
                .let { qrCodeJson -> // Parse the JSON data of the scanned QR code and call the action
                    try {
                        val parsedModel = LoganSquare.parse(qrCodeJson, QrContentJsonModel::class.java)
                        // ResultProducer gets the interactor and the parsed model; its value goes
                        // to the kind-0 action, and any error goes to the kind-1 action, which
                        // shows the error dialog.
                        return@let Single.create(ResultProducer(qrScannerJsonContentDelegate.jsonQrContentInteractor, parsedModel))
                    } catch (e: Exception) {
                        // A parse failure is logged and falls through to a result of (0, 0, null),
                        // which the kind-0 action turns into the error dialog because both counts
                        // are zero.
                        Logger.error(e)
                    }

                    return@let Single.just(QrJsonScanResult(0, 0, null))
                }.subscribe(
                        QrJsonContentResultAction(qrScannerJsonContentDelegate, 0),
                        QrJsonContentResultAction(qrScannerJsonContentDelegate, 1)
                )
    }
}
