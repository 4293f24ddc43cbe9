/*
 * Checks that QNBleApi rejects a configuration file written as plain JSON. The load callback
 * reports ERROR_INIT_FILE exactly once, and the SDK stays uninitialized.
 */
package com.qn.device.out

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.qn.device.constant.CheckStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
// Runs with a plain Application rather than the app's own (Virtuagym).
@Config(application = android.app.Application::class)
class QNBleApiTest {

    @Test
    fun configurationThatDoesNotDecodeIsRefused() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // Written as plain text; its app id is the same one set on the api below.
        val file = File(context.filesDir, "scale_config.qn").apply { writeText("{\"app_id\":\"QN_APP_ID\",\"models\":[]}") }
        val api = QNBleApi.getInstance(context).apply { appId = "QN_APP_ID" }
        val codes = mutableListOf<Int>()

        api.loadDataFile(file.path, false) { code, _ -> codes.add(code) }

        assertEquals(listOf(CheckStatus.ERROR_INIT_FILE.code), codes)
        // sdkInitialized is static, so a failed load has to leave it false.
        assertFalse(QNBleApi.sdkInitialized)
    }
}
