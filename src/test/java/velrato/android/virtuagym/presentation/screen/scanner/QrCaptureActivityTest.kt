/*
 * Tests the QR scanner end to end inside an AppRun. scan logs in, grants the camera permission,
 * opens the scanner through its app link and hands one synthetic frame straight to the
 * ImageAnalysis analyzer that the scanner bound through ProcessCameraProvider. frame draws the
 * code with ZXing and packs it into a single luminance plane. The tests then check what follows:
 * home gets a result and opens the linked screen, an unknown code keeps the scanner open, activity
 * codes add rows to actinst and open the diary, and an unknown activity shows a message.
 */
package velrato.android.virtuagym.presentation.screen.scanner

import android.Manifest
import android.content.Intent
import android.media.Image
import android.net.Uri
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageInfo
import androidx.camera.core.ImageProxy
import androidx.camera.lifecycle.ProcessCameraProvider
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import okhttp3.mockwebserver.MockResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import velrato.android.virtuagym.presentation.screen.access.FcmTokenShadow
import velrato.android.virtuagym.presentation.screen.diary.overview.view.DiaryActivity
import velrato.android.virtuagym.presentation.screen.home.overview.view.HomeActivity
import velrato.android.virtuagym.presentation.screen.progress.overview.view.ProgressOverviewActivity
import velrato.android.virtuagym.pro.lasalle45.R
import velrato.android.virtuagym.start.AppRun
import java.nio.ByteBuffer

/** The scanner, opened by its link for a member without pro, reads a code held to the camera; home acts on what it holds. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmTokenShadow::class])
class QrCaptureActivityTest {

    /**
     * Each test gets a new instance of the class, so every test works with its own run.
     */
    private val run = AppRun().apply { framesWithClock() }

    @After
    fun close() = run.close()

    /** Logs in, opens the scanner by its link (the user allows the camera) and holds [code] to the camera. */
    private fun scan(code: String): QrCaptureActivity {
        run.logIn()
        shadowOf(run.app).grantPermissions(Manifest.permission.CAMERA)
        // Opening the qrscanner link through HomeActivity is expected to leave the scanner as the
        // shown activity.
        val scanner = run.open(Intent(run.app, HomeActivity::class.java).setAction(Intent.ACTION_VIEW).setData(Uri.parse("virtuagym://app/fitness/qrscanner")))
        // Takes the last ImageAnalysis bound to the camera and feeds the frame to its analyzer
        // inside run.step, so whatever the analyzer starts is processed before scan returns.
        run.step { ProcessCameraProvider.getInstance(scanner).get().boundUseCases.filterIsInstance<ImageAnalysis>().last().analyzer.analyze(frame(code)) }
        return scanner as QrCaptureActivity
    }

    @Test
    fun aScannedAppLinkIsHandedToHomeWhichOpensItsScreen() {
        val scanner = scan("virtuagym://app/fitness/progresstracker")
        // Home gets the scanner's result for the request it made (AppRun hands it back as Android does).
        assertEquals(4, shadowOf(scanner).resultCode)
        // After the scanner's result, home opens the screen of the scanned progresstracker link.
        assertTrue(run.shown is ProgressOverviewActivity)
    }

    @Test
    fun anUnknownCodeKeepsTheScannerOpen() {
        val scanner = scan("not-a-known-code")

        // Compares by identity: the scanner must still be the shown activity and must not be
        // finishing.
        assertTrue(run.shown === scanner && !scanner.isFinishing)
    }

    @Test
    fun aCodeWithAnActivityAddsItAndOpensTheDiary() {
        // The club's activity definitions contain only act_id 901, and the imported id is matched
        // against them.
        run.answers["GET /api/v1/activity/definition/club"] = MockResponse().setBody("""{"result":[{"act_id":901,"name":"Morning Yoga","activitytype":3,"difficulty":1,"usesweights":0,"readonly":1,"addable":1,"content_type":0,"deleted":0}]}""")
        scan("""virtuagym://import/qrcontent/json/{"a":[{"id":901,"cal":120,"dur":1800}]}""")

        // The id, calories and duration of the code arrive as the actdefid, kcal and duration
        // columns, read back as strings.
        assertEquals(listOf(listOf("901", "120", "1800")), run.rows("select actdefid,kcal,duration from actinst"))
        assertTrue(run.shown is DiaryActivity)
    }

    @Test
    fun anActivityUnknownHereIsSkippedAndTheOthersAreAdded() {
        run.answers["GET /api/v1/activity/definition/club"] = MockResponse().setBody("""{"result":[{"act_id":901,"name":"Morning Yoga","activitytype":3,"difficulty":1,"usesweights":0,"readonly":1,"addable":1,"content_type":0,"deleted":0}]}""")
        // Id 999 is not among the served definitions, so it is dropped; only the 901 entry becomes
        // a row.
        scan("""virtuagym://import/qrcontent/json/{"a":[{"id":999,"cal":50,"dur":600},{"id":901,"cal":120,"dur":1800}]}""")

        assertEquals(listOf(listOf("901", "120", "1800")), run.rows("select actdefid,kcal,duration from actinst"))
    }

    @Test
    fun anActivityCodeUnknownHereSaysSo() {
        scan("virtuagym://activity/999")

        // The texts are passed as the failure message so a miss shows what was on screen.
        assertTrue(run.texts().toString(), run.texts().contains(run.app.getString(R.string.unrecognized_qr_code_activity)))
    }

    /** One camera frame showing [code] as a QR code: its luminance plane, dark modules black. */
    private fun frame(code: String): ImageProxy {
        val size = 300
        val matrix = QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, size, size)
        // The luminance is stored row by row, so index it is at x = it % size and y = it / size;
        // for example, 301 is x = 1, y = 1. Dark modules become 0 and light ones −1, which is the
        // byte 0xFF, full brightness.
        val luminance = ByteArray(size * size) { if (matrix.get(it % size, it / size)) 0 else -1 }
        val plane = object : Image.Plane() {
            // A row stride of the width and a pixel stride of 1 mean the buffer is packed, one
            // byte per pixel with no padding.
            override fun getRowStride() = size
            override fun getPixelStride() = 1
            override fun getBuffer(): ByteBuffer = ByteBuffer.wrap(luminance)
        }
        // An Image of 300 by 300 pixels whose only plane is the luminance plane above; close does
        // nothing.
        val image = object : Image() {
            override fun getFormat() = 35
            override fun getWidth() = size
            override fun getHeight() = size
            override fun getTimestamp() = 0L
            override fun getTransform() = 0
            override fun getScalingMode() = 0
            override fun getPlanes() = arrayOf<Plane>(plane)
            override fun close() = Unit
        }
        // The proxy only hands over the image and an ImageInfo built from a lambda returning 0;
        // close does nothing.
        return object : ImageProxy {
            override fun getImage() = image
            override fun getImageInfo() = ImageInfo { 0 }
            override fun close() = Unit
        }
    }
}
