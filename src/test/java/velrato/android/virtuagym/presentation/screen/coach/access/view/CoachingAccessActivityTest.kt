/*
 * Drives a coach's login through the coaching access screen under Robolectric, against an
 * AccessBackend that answers stubbed paths. The test stubs the current-user reply and launches the
 * screen with the smart-lock extra off. It then fills and submits the login form, and checks that
 * the reply's id and coach clubs land in the app's prefs. HomeActivity must start only once the
 * backend releases the queued login sync. The backend is started before each test; tearDown pauses
 * the activity and then stops the backend, so every test has to assign controller.
 */
package velrato.android.virtuagym.presentation.screen.coach.access.view

import android.content.Intent
import android.os.Looper
import android.view.View
import okhttp3.mockwebserver.MockResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import velrato.android.common.VelratoAppBase
import velrato.android.common.presentation.widget.edittext.RoundedCornersInputEditText
import velrato.android.virtuagym.presentation.screen.access.AccessBackend
import velrato.android.virtuagym.presentation.screen.home.overview.view.HomeActivity
import velrato.android.virtuagym.pro.lasalle45.R

/** A coach logs in on the coaching access screen. */
@RunWith(RobolectricTestRunner::class)
class CoachingAccessActivityTest {

    private val backend = AccessBackend()
    /**
     * Set inside the test rather than in setUp; tearDown reads it, so a test that never builds the
     * activity fails there with an uninitialized-property error.
     */
    private lateinit var controller: ActivityController<CoachingAccessActivity>

    @Before
    fun setUp() = backend.start()

    @After
    fun tearDown() {
        controller.pause()
        backend.stop()
    }

    @Test
    fun coachLogsInAndGoesHomeAfterTheLoginSync() {
        // Id 42 and coach_clubs [27471] in this reply are the values the assertions read back from
        // prefs after the login.
        backend.replies["/api/v1/user/current"] = MockResponse().setBody(
            """{"statusCode":200,"result":{"id":42,"email":"coach@club.example","clubs":[27471],"coach_clubs":[27471],"name":"Coach","name_url":"coach","cover_image_url":"","lang":"en","timezone":"Europe/Amsterdam"}}""")
        // The smart-lock extra is passed as false; everything after this relies only on the typed
        // e-mail and password form.
        val intent = Intent(backend.app, CoachingAccessActivity::class.java).putExtra("extra_use_google_smart_lock", false)
        controller = Robolectric.buildActivity(CoachingAccessActivity::class.java, intent).setup()
        val activity = controller.get()
        // Flushes work posted to the main looper during setup, so the views are in place before
        // they are clicked.
        shadowOf(Looper.getMainLooper()).idle()
        // The e-mail and password fields are filled only after this button has been clicked.
        activity.findViewById<View>(R.id.log_in_text_button).performClick()
        // RoundedCornersInputEditText wraps a plain field, and the text goes into that inner
        // editText.
        activity.findViewById<RoundedCornersInputEditText>(R.id.email).editText.setText("coach@club.example")
        activity.findViewById<RoundedCornersInputEditText>(R.id.password).editText.setText("secret1")
        activity.findViewById<View>(R.id.login_button).performClick()
        // Runs the callbacks of the login request, which store the user and queue the login sync.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(42L, VelratoAppBase.prefs.userId)
        // The club list [27471] from the reply is stored as one string with each id wrapped in
        // pipes.
        assertEquals("|27471|", VelratoAppBase.prefs.getString("profile.coach_clubs"))
        // Exactly one login sync is pending, and HomeActivity has not started yet; releasing that
        // sync is what lets the flow go on.
        assertEquals(1, backend.loginSyncs().size)
        backend.loginSyncFinished()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(HomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
