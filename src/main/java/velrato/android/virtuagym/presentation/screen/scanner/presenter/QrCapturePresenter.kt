/*
 * Drives the QR scanner screen. startCamera stores the view, asks it to set up its camera executor
 * and, once the camera provider is available, hands it back on the main thread. Each decoded text
 * goes to parseQrCode, which throttles repeated scans and parses the text in a coroutine. It then
 * shows an error or finishes the view with the content and a numeric code for the kind of QR code.
 * Plan and activity codes first look up the matching local record by remote id. startCamera must
 * run before parseQrCode, because parseQrCode uses the view it sets.
 */
package velrato.android.virtuagym.presentation.screen.scanner.presenter

import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import velrato.android.activity_core.domain.db.activitydefinition.ActivityDefinitionRepository
import velrato.android.activity_core.domain.db.elralor.ElraLorRepository
import velrato.android.common.data.api.RetrofitApiClient
import velrato.android.common.data.qr.QRCodeParser
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.extensions.runSingleAsync
import velrato.android.common.presentation.base.Presenter
import velrato.android.logging.Logger
import velrato.android.virtuagym.Virtuagym
import velrato.android.virtuagym.pro.lasalle45.R
import velrato.android.virtuagym.presentation.screen.scanner.QrCaptureActivity
import javax.inject.Inject
import kotlinx.coroutines.launch

class QrCapturePresenter @Inject constructor() : Presenter() {

    interface View {
        fun onCameraProviderReady(cameraProvider: ProcessCameraProvider)
        fun initCameraExecutor()
        fun finishWithResult(qrContent: String?, resultCode: Int)
        fun showLoading()
        fun showErrorMessage(messageResId: Int)
    }

    @Inject
    lateinit var activityDefinitionRepository: ActivityDefinitionRepository

    @Inject
    lateinit var elraLorRepository: ElraLorRepository

    @Inject
    lateinit var retrofitApiClient: RetrofitApiClient

    /**
     * Assigned only in startCamera; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var view: View

    val scanCooldownSeconds = 3
    /**
     * Starts at zero, so the first scan always passes the cooldown check.
     */
    var lastScanTimestamp: Timestamp = Timestamp.fromMillis(0L)

    fun startCamera(view: View) {
        this.view = view
        // Throws ClassCastException if the view is any implementation other than
        // QrCaptureActivity.
        view as QrCaptureActivity
        view.initCameraExecutor()
        val cameraProviderFuture = ProcessCameraProvider.getInstance(Virtuagym.instance)
        // The listener runs only after the future has completed, so get() returns at once. The
        // main executor delivers onCameraProviderReady on the main thread.
        cameraProviderFuture.addListener(Runnable {
            val cameraProvider = cameraProviderFuture.get()
            view.onCameraProviderReady(cameraProvider)
        }, ContextCompat.getMainExecutor(Virtuagym.instance))
    }

    fun parseQrCode(codeText: String) {
        // The stamp is taken before parsing, so scans that fail also restart the cooldown.
        // Example: with the last scan at 100 s, scans at 101–103 are dropped and the first one at
        // 104 is accepted.
        if (Timestamp.now().seconds <= lastScanTimestamp.seconds + scanCooldownSeconds) return
        lastScanTimestamp = Timestamp.now()

        // launch returns without waiting for the parse, so showLoading below runs without waiting
        // for its outcome.
        presenterScope.launch {
            val content = QRCodeParser.parse(codeText, retrofitApiClient.mappingApi)

            if (content == null) {
                Logger.log("result: not a known QR code $content", "QR-Code scan result")
                view.showErrorMessage(R.string.unrecognized_qr_code)
            } else if (content.id == 0L) {
                Logger.log("result: no (or invalid) id in QR code: $content", "QR-Code scan result")
                view.showErrorMessage(R.string.unrecognized_qr_code)
            } else {
                // The second argument of finishWithResult tells the view which kind of result it receives.
                when (content.type) {
                    "regular_link" -> view.finishWithResult(content.result, 5)
                    "plan" -> handleElraLorQrCode(content)
                    "activity" -> handleActivityQrCode(content)
                    "deeplink" -> view.finishWithResult(content.result, 4)
                    "lfconnect" -> view.finishWithResult(content.result, 3)
                    "neo_health_scale_measurement" -> view.finishWithResult(content.result, 6)
                    "/qrcontent/json/" -> view.finishWithResult(content.result, 7)
                    else -> {}
                }
            }
        }

        view.showLoading()
    }

    private suspend fun handleElraLorQrCode(content: QRCodeParser.QRCodeContent) {
        // content.id is the remote id, while the view receives the local id as text with result
        // code 2.
        val elraLor = elraLorRepository.findByRemoteIdAsync(content.id)
        if (elraLor != null) {
            view.finishWithResult(elraLor.localId.toString(), 2)
        } else {
            Logger.log("result: unknown Workoutplan id=${content.id}")
            view.showErrorMessage(R.string.unrecognized_qr_code_workout)
        }
    }

    private suspend fun handleActivityQrCode(content: QRCodeParser.QRCodeContent) {
        // runSingleAsync suspends until the lookup finishes; null means no local activity
        // definition has that remote id.
        val activityDefinition = activityDefinitionRepository.findByRemoteId(content.id).runSingleAsync()
        if (activityDefinition != null) {
            view.finishWithResult(activityDefinition.id.toString(), 1)
        } else {
            Logger.log("result: unknown Activity def id=${content.id}")
            view.showErrorMessage(R.string.unrecognized_qr_code_activity)
        }
    }
}
