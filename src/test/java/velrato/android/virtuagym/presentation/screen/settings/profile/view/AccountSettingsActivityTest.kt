package velrato.android.virtuagym.presentation.screen.settings.profile.view

import android.app.AlertDialog
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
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

/** J80: the name edited in its dialog is sent; the wheelchair answer is stored and shown; an empty height is refused. */
@RunWith(RobolectricTestRunner::class)
class AccountSettingsActivityTest {

    private val server = MockWebServer()

    @After
    fun tearDown() {
        server.shutdown()
        RxJavaHooks.reset()
        RxAndroidPlugins.getInstance().reset()
        AndroidSchedulers.reset()
    }

    private fun start(): AccountSettingsActivity {
        RxJavaHooks.setOnIOScheduler { Schedulers.immediate() }
        RxAndroidPlugins.getInstance().reset()
        AndroidSchedulers.reset()
        RxAndroidPlugins.getInstance().registerSchedulersHook(object : RxAndroidSchedulersHook() {
            override fun getMainThreadScheduler() = Schedulers.immediate()
        })
        server.enqueue(MockResponse().setBody("""{"status":"ok","result":{}}"""))
        server.start()
        VelratoAppBase.prefs.putString("dev.api_host", server.url("/").toString())
        VelratoAppBase.prefs.putInt("profile.userid", 7)
        VelratoAppBase.prefs.putString("profile.email", "ann@club.example")
        VelratoAppBase.prefs.putFloat("profile.weight", 70f)
        return Robolectric.buildActivity(AccountSettingsActivity::class.java).setup().get()
    }

    @Test
    fun nameIsSentAndPhysicalConditionStored() {
        val activity = start()
        val nameRow = activity.findViewById<View>(R.id.name_view)
        assertEquals(activity.getString(R.string.full_name), nameRow.findViewById<TextView>(R.id.title).text.toString())

        nameRow.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val nameDialog = ShadowDialog.getLatestDialog() as AlertDialog
        nameDialog.findViewById<EditText>(R.id.input_firstname).setText("Ann")
        nameDialog.findViewById<EditText>(R.id.input_lastname).setText("Lee")
        nameDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val put = server.takeRequest(10, TimeUnit.SECONDS)!!
        assertEquals("PUT", put.method)
        assertTrue(put.path!!, put.path!!.contains("user/current"))
        val body = put.body.readUtf8()
        assertTrue(body, body.contains("\"first_name\":\"Ann\""))

        val wheelchairRow = activity.findViewById<View>(R.id.wheelchair_use_view)
        wheelchairRow.performClick()
        ShadowDialog.getLatestDialog().findViewById<RadioGroup>(R.id.radio_group).getChildAt(0).performClick()
        assertEquals("wheelchair", VelratoAppBase.prefs.getString("profile.physical_condition"))
        assertEquals(activity.getString(R.string.yes), wheelchairRow.findViewById<TextView>(R.id.subtitle).text.toString())
    }

    @Test
    fun emptyHeightIsRefusedAndNothingStored() {
        val activity = start()
        activity.findViewById<View>(R.id.height_view).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.button_ok).performClick()

        assertEquals(activity.getString(R.string.please_enter_height), dialog.findViewById<EditText>(R.id.height_cm).error.toString())
        assertTrue(dialog.isShowing)
        assertTrue(VelratoAppBase.prefs.sharedPreferences.getFloat("profile.length", Float.NaN).isNaN())
    }
}
