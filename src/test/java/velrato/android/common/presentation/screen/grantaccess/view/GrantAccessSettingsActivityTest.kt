/*
 * Points the app at a MockWebServer through the dev.api_host pref, and makes RxJava IO and
 * main-thread work run on the calling thread so requests and their results happen in step with the
 * test. Opening the screen makes a GET and confirming the dialog makes a PUT, and the two queued
 * replies are served in that order. tearDown undoes every scheduler hook so other tests get their
 * normal schedulers back.
 */
package velrato.android.common.presentation.screen.grantaccess.view

import android.os.Looper
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import rx.android.plugins.RxAndroidPlugins
import rx.android.schedulers.AndroidSchedulers
import rx.android.plugins.RxAndroidSchedulersHook
import rx.plugins.RxJavaHooks
import rx.schedulers.Schedulers
import velrato.android.common.VelratoAppBase
import velrato.android.virtuagym.pro.lasalle45.R
import java.util.concurrent.TimeUnit

/** Switching support access on sends the grant and the screen shows access until the returned time. */
@RunWith(RobolectricTestRunner::class)
class GrantAccessSettingsActivityTest {

    private val server = MockWebServer()

    @After
    fun tearDown() {
        server.shutdown()
        RxJavaHooks.reset()
        RxAndroidPlugins.getInstance().reset()
        AndroidSchedulers.reset()
    }

    @Test
    fun switchingAccessOnSendsTheGrantAndShowsItsEnd() {
        // The hooks are set before the activity is built, so the first GET and its result already
        // run synchronously.
        RxJavaHooks.setOnIOScheduler { Schedulers.immediate() }
        // The Android plugins and the cached main-thread scheduler are reset before registering.
        // An RxAndroid schedulers hook can be registered only once, and AndroidSchedulers keeps
        // the scheduler it already got.
        RxAndroidPlugins.getInstance().reset()
        AndroidSchedulers.reset()
        RxAndroidPlugins.getInstance().registerSchedulersHook(object : RxAndroidSchedulersHook() {
            override fun getMainThreadScheduler() = Schedulers.immediate()
        })
        // One hour ahead in seconds, returned as access_until in the PUT reply.
        val until = System.currentTimeMillis() / 1000 + 3600
        server.enqueue(MockResponse().setBody("{\"status\":\"ok\",\"result\":{}}"))
        // The first reply answers the GET made when the screen opens; the second answers the PUT.
        server.enqueue(MockResponse().setBody("{\"status\":\"ok\",\"result\":{\"access_until\":$until}}"))
        server.start()
        VelratoAppBase.prefs.putString("dev.api_host", server.url("/").toString())
        VelratoAppBase.prefs.putInt("profile.userid", 7)
        val activity = Robolectric.buildActivity(GrantAccessSettingsActivity::class.java).setup().get()
        assertEquals("GET", server.takeRequest(10, TimeUnit.SECONDS)!!.method)

        activity.findViewById<View>(R.id.grant_access_switch_container).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.button_ok).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val put = server.takeRequest(10, TimeUnit.SECONDS)!!
        assertEquals("PUT", put.method)
        assertTrue(put.path!!, put.path!!.contains("user/7/support_access"))
        val body = put.body.readUtf8()
        assertTrue(body, body.contains("\"grant\":1"))
        assertTrue(activity.findViewById<SwitchCompat>(R.id.grant_access_switch).isChecked)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.grant_access_subtitle).visibility)
    }
}
