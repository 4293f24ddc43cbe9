package velrato.android.virtuagym.presentation.screen.scanner

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.media.Image
import android.os.Looper
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageInfo
import androidx.camera.core.ImageProxy
import androidx.camera.lifecycle.ProcessCameraProvider
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.unit.Timestamp
import java.nio.ByteBuffer

// J68: a code held to the camera is read and handed back with the kind of content it holds.
@RunWith(RobolectricTestRunner::class)
class QrCaptureActivityTest {

    private val server = MockWebServer()

    @Before
    fun setUp() {
        server.start()
        VelratoAppBase.prefs.putString("dev.api_host", server.url("/").toString())
        VelratoAppBase.prefs.putInt("profile.userid", 7)
    }

    @After
    fun tearDown() = server.shutdown()

    /** One camera frame showing [code] as a QR code: its luminance plane, dark modules black. */
    private fun frame(code: String): ImageProxy {
        val size = 300
        val matrix = QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, size, size)
        val luminance = ByteArray(size * size) { if (matrix.get(it % size, it / size)) 0 else -1 }
        val plane = object : Image.Plane() {
            override fun getRowStride() = size
            override fun getPixelStride() = 1
            override fun getBuffer(): ByteBuffer = ByteBuffer.wrap(luminance)
        }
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
        return object : ImageProxy {
            override fun getImage() = image
            override fun getImageInfo() = ImageInfo { 0 }
            override fun close() = Unit
        }
    }

    private fun scan(code: String): QrCaptureActivity {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA)
        val intent = Intent(RuntimeEnvironment.getApplication(), QrCaptureActivity::class.java).putExtra("extra_timestamp", Timestamp.now())
        val activity = Robolectric.buildActivity(QrCaptureActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The scanner asks for the camera; the user allows it.
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        activity.onRequestPermissionsResult(2, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_GRANTED))
        shadowOf(Looper.getMainLooper()).idle()
        val analysis = ProcessCameraProvider.getInstance(activity).get().boundUseCases.filterIsInstance<ImageAnalysis>().last()
        analysis.analyzer.analyze(frame(code))
        val end = System.currentTimeMillis() + 5000
        while (!activity.isFinishing && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return activity
    }

    private fun result(activity: QrCaptureActivity) =
        shadowOf(activity).resultCode to shadowOf(activity).resultIntent.getStringExtra("extra_qr_content")

    @Test
    fun eachKindOfCodeIsHandedBackWithItsKind() {
        assertEquals(4 to "virtuagym://club/schedule", result(scan("virtuagym://club/schedule")))
        assertEquals(3 to "https://lfconnect.com/qr?l=abc", result(scan("https://lfconnect.com/qr?l=abc")))
        assertEquals(6 to "[1,2,3]", result(scan("virtuagym://bodymeasurement/[1,2,3]")))
        assertEquals(7 to "{\"a\":1}", result(scan("virtuagym://import/qrcontent/json/{\"a\":1}")))
    }

    @Test
    fun anUnknownCodeKeepsTheScannerOpen() {
        server.enqueue(MockResponse().setResponseCode(404))

        val activity = scan("not-a-known-code")

        assertEquals(1, server.requestCount)
        assertFalse(activity.isFinishing)
    }
}
