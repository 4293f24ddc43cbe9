/*
 * Runs a back-camera QR scanner screen. onCreate checks the camera permission: if it is granted,
 * the presenter is asked to start the camera at once; if not, permission is requested and the same
 * check runs again in onRequestPermissionsResult. The presenter reaches the camera through the
 * View callbacks. initCameraExecutor has to run before onCameraProviderReady, because the analyzer
 * is handed the lateinit cameraExecutor and would throw if it were unset. onCameraProviderReady
 * binds a preview and a QR-only analysis to this activity's lifecycle. finishWithResult,
 * showLoading and showErrorMessage report the outcome back to the user or the caller.
 */
package velrato.android.virtuagym.presentation.screen.scanner

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Vibrator
import android.util.DisplayMetrics
import androidx.camera.core.AspectRatio
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.callbacks.MultiCallback
import com.google.android.material.snackbar.Snackbar
import com.google.mlkit.vision.barcode.Barcode
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.presentation.widget.dialog.DialogFactory
import velrato.android.logging.Logger
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.base.FitnessBaseActivity
import velrato.android.virtuagym.presentation.screen.scanner.presenter.QrCapturePresenter
import velrato.android.virtuagym.pro.lasalle45.R
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.inject.Inject
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlinx.android.synthetic.main.activity_qr_capture.*

class QrCaptureActivity : FitnessBaseActivity(), QrCapturePresenter.View {

    @Inject
    lateinit var analyticsInteractor: FirebaseAnalyticsInteractor

    @Inject
    lateinit var presenter: QrCapturePresenter

    @Inject
    lateinit var dialogFactory: DialogFactory

    lateinit var cameraExecutor: ExecutorService

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qr_capture)

        // The injected fields are lateinit, so this has to run before the presenter or
        // dialogFactory are touched further down; any earlier use throws.
        Injector.activityComponent(this).inject(this)

        if (ContextCompat.checkSelfPermission(baseContext, Manifest.permission.CAMERA) ==
            PackageManager.PERMISSION_GRANTED
        ) {
            presenter.startCamera(this)
        } else {
            Logger.log("Camera permission is not granted. Requesting permission")
            // Request code 2 identifies the camera permission request
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.CAMERA),
                2
            )
        }
        window.statusBarColor = ContextCompat.getColor(this, R.color.black)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The executor exists only if initCameraExecutor ran. When permission was refused it never
        // did, and an unguarded shutdown would throw on the uninitialized property.
        if (::cameraExecutor.isInitialized) {
            cameraExecutor.shutdown()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            // This checks the permission again rather than reading grantResults. Request codes
            // other than 2 are ignored and go straight to super.
            2 -> {
                if (ContextCompat.checkSelfPermission(
                        baseContext,
                        Manifest.permission.CAMERA
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    presenter.startCamera(this)
                } else {
                    Logger.log("no camera permission")
                    dialogFactory.createMessageDialogFromResource(R.string.no_camera_permission)
                        .show()
                }
            }
            else -> {
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun initCameraExecutor() {
        // A single thread means analysis frames are handled one at a time, off the main thread.
        cameraExecutor = Executors.newSingleThreadExecutor()
    }

    override fun onCameraProviderReady(
        cameraProvider: ProcessCameraProvider
    ): Unit = cameraProvider.run {
        val localUri = CameraSelector.Builder().requireLensFacing(CameraSelector.LENS_FACING_BACK).build()

        // The real metrics include the system bars. For example, 1080x2340 gives about 2.17, which
        // is closer to 16:9 than to 4:3.
        val screenAspectRatio = getAspectRatio(
            with(DisplayMetrics()) {
                preview_view.display.getRealMetrics(this)
                widthPixels.toDouble() to heightPixels.toDouble()
            }
        )
        val display = preview_view.display
        // The same display rotation is applied to both the preview and the analysis use cases, so
        // the frames the scanner sees match what is shown.
        val rotation = display.rotation

        val preview = Preview.Builder()
            .setTargetAspectRatio(screenAspectRatio)
            .setTargetRotation(rotation)
            .build()
            .apply {
                setSurfaceProvider(preview_view.surfaceProvider)
            }
        // Restricting the scanner to FORMAT_QR_CODE means other barcode types in frame are not
        // reported.
        val barcodeScanner =
            BarcodeScanning.getClient(
                BarcodeScannerOptions.Builder()
                    .setBarcodeFormats(Barcode.FORMAT_QR_CODE).build()
            )

        val imageAnalysis = ImageAnalysis.Builder()
            .setTargetAspectRatio(screenAspectRatio)
            .setTargetRotation(rotation)
            .build()

        // The analyzer runs on cameraExecutor, so whatever MultiCallback does per frame happens
        // off the main thread.
        imageAnalysis.setAnalyzer(
            cameraExecutor,
            MultiCallback(this@QrCaptureActivity, barcodeScanner)
        )

        // Binding failures are only logged. The screen then stays open with no camera feed and no
        // message to the user.
        try {
            bindToLifecycle(this@QrCaptureActivity, localUri, preview, imageAnalysis)
        } catch (e: IllegalStateException) {
            Logger.logException(e)
        } catch (e: IllegalArgumentException) {
            Logger.logException(e)
        }
    }

    // Picks the 4:3 or 16:9 ratio closest to the screen's ratio
    private fun getAspectRatio(size: Pair<Double, Double>): Int {
        val (width, height) = size
        // The ratio is taken as long side over short side, so orientation does not matter. For
        // example, 1080x1920 gives 1.778, so 16:9 is chosen; 1200x1600 gives 1.333, so 4:3 is
        // chosen; an exact tie goes to 4:3.
        val previewRatio = max(width, height) / min(width, height)
        return if (abs(previewRatio - 4.0 / 3.0) <= abs(previewRatio - 16.0 / 9.0)) {
            AspectRatio.RATIO_4_3
        } else {
            AspectRatio.RATIO_16_9
        }
    }

    override fun onResume() {
        super.onResume()
        analyticsInteractor.logScreen(AnalyticsScreen.QR_SCANNER)
    }

    override fun finishWithResult(qrContent: String?, resultCode: Int) {
        // The result rides on this activity's own launch intent under "extra_qr_content", and
        // qrContent may be null.
        intent.putExtra("extra_qr_content", qrContent)
        setResult(resultCode, intent)
        finish()
    }

    override fun showLoading() {
        (getSystemService(VIBRATOR_SERVICE) as Vibrator).vibrate(60L)
    }

    override fun showErrorMessage(resId: Int) {
        // Any exception while building or showing the snackbar is dropped, so the message is then
        // simply not shown.
        try {
            Snackbar.make(
                preview_view,
                resId,
                Snackbar.LENGTH_LONG
            ).show()
        } catch (ignore: Exception) {
        }
    }

    companion object {}
}
