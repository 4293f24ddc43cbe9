/*
 * Checks the web-view activation screen for the selected client. Setup stores and selects a client
 * with id 9, and the screen is opened with the key "k3y". The loaded URL must then carry the
 * encoded invite path made of that id and key. Page starts are fed straight to the web view's
 * client. A URL still under the invite path leaves the screen open, while one outside it sets
 * RESULT_OK and finishes the activity.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.activate

import android.app.Activity
import android.os.Looper.getMainLooper
import android.webkit.WebView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import velrato.android.virtuagym.presentation.screen.coach.CoachTestSetup
import velrato.android.virtuagym.pro.lasalle45.R
import java.net.URLEncoder

// The selected client's invite page opens on the portal, and leaving it ends the activation with RESULT_OK.
@RunWith(RobolectricTestRunner::class)
class ActivateCoachClientWebViewActivityTest {

    /**
     * CoachTestSetup is started before and stopped after each test, so the inserted client does
     * not outlive the test.
     */
    @Before fun setUp() = CoachTestSetup.start()
    @After fun tearDown() = CoachTestSetup.stop()

    @Test
    fun theInvitePageOpensAndLeavingItActivatesTheClient() {
        // The 9 given here is the id that forms "9-k3y" in the invite path below, and insert
        // returns the stored rows, of which the first is selected.
        CoachTestSetup.select(CoachTestSetup.insert(CoachTestSetup.client(9L, null, "Ann"))[0])
        val intent = ActivateCoachClientWebViewActivity.newIntent(CoachTestSetup.app, "k3y")
        val activity = Robolectric.buildActivity(ActivateCoachClientWebViewActivity::class.java, intent).setup().get()
        shadowOf(getMainLooper()).idle()

        val webView = activity.findViewById<WebView>(R.id.web_view)
        // The invite path appears URL-encoded inside the loaded URL, so it is compared in encoded
        // form, with each "/" as %2F.
        assertTrue(shadowOf(webView).lastLoadedUrl.contains(URLEncoder.encode("/signup/invite/9-k3y", "utf-8")))
        // Robolectric loads no real pages, so navigation is simulated by calling onPageStarted
        // directly; a deeper page of the same invite counts as still inside it.
        shadowOf(webView).webViewClient.onPageStarted(webView, "https://portal.example/signup/invite/9-k3y/step2", null)
        assertFalse(activity.isFinishing)

        shadowOf(webView).webViewClient.onPageStarted(webView, "https://portal.example/dashboard", null)

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
    }
}
