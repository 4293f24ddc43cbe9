package velrato.android.virtuagym.presentation.screen.scanner

import android.Manifest
import android.os.Looper.getMainLooper
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import velrato.android.common.VelratoAppBase

// J68: without the camera permission the scanner asks for it before starting the camera.
@RunWith(RobolectricTestRunner::class)
class QrCaptureActivityTest {

    @Test
    fun asksForTheCameraPermission() {
        VelratoAppBase.prefs.putInt("profile.userid", 7)

        val activity = Robolectric.buildActivity(QrCaptureActivity::class.java).setup().get()
        shadowOf(getMainLooper()).idle()

        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(2, request.requestCode)
        assertArrayEquals(arrayOf(Manifest.permission.CAMERA), request.requestedPermissions)
    }
}
