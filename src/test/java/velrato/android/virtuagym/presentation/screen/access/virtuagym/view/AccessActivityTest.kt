/*
 * Robolectric tests that drive the access screen and check what reaches a local AccessBackend,
 * which serves replies keyed by path and records every request. Each login test builds the
 * activity, taps the log in text button, types the email and password, submits, and idles the main
 * looper before asserting on views or on recorded requests. setUp starts the backend before each
 * test, and tearDown pauses the activity and stops the backend. Because controller is lateinit and
 * tearDown reads it, every test must build the activity before it ends.
 */
package velrato.android.virtuagym.presentation.screen.access.virtuagym.view

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.viewpager.widget.ViewPager
import okhttp3.Credentials
import okhttp3.mockwebserver.MockResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import velrato.android.common.presentation.widget.edittext.RoundedCornersInputEditText
import velrato.android.virtuagym.presentation.screen.access.AccessBackend
import velrato.android.virtuagym.presentation.screen.access.FcmTokenShadow
import velrato.android.virtuagym.pro.lasalle45.R

/** The generic access screen, its carousel and its log in form. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmTokenShadow::class])
class AccessActivityTest {

    private val backend = AccessBackend()
    private lateinit var controller: ActivityController<AccessActivity>

    @Before
    fun setUp() = backend.start()

    @After
    fun tearDown() {
        controller.pause()
        backend.stop()
    }

    private fun logIn(email: String, password: String): AccessActivity {
        controller = Robolectric.buildActivity(AccessActivity::class.java).setup()
        val activity = controller.get()
        // Runs the work the screen posted at startup, so the log in button is in place before it
        // is clicked.
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<View>(R.id.log_in_text_button).performClick()
        activity.findViewById<RoundedCornersInputEditText>(R.id.email).editText.setText(email)
        activity.findViewById<RoundedCornersInputEditText>(R.id.password).editText.setText(password)
        activity.findViewById<View>(R.id.login_button).performClick()
        // Lets the submitted login run and its reply arrive before the caller asserts anything.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun carouselShowsTheWelcomePagesAndLogInSendsTheCredentials() {
        // The backend's reply for the current user, which is the request the login sends.
        backend.replies["/api/v1/user/current"] = MockResponse().setBody(AccessBackend.USER)
        val activity = logIn("ann@club.example", "secret1")

        assertEquals(4, activity.findViewById<ViewPager>(R.id.pager).adapter!!.count)
        // The title must end above where the subtitle starts, so the two do not overlap.
        assertTrue(activity.findViewById<View>(R.id.big_title).bottom <= activity.findViewById<View>(R.id.big_subtitle).top)
        val request = backend.requested("GET", "/api/v1/user/current").single()
        // The request must carry Basic authentication built from exactly the typed email and
        // password.
        assertEquals(Credentials.basic("ann@club.example", "secret1"), request.getHeader("Authorization"))
        assertEquals(1, backend.loginSyncs().size)
    }

    @Test
    fun signUpFormShowsTheAgreementLinksReadable() {
        controller = Robolectric.buildActivity(AccessActivity::class.java).setup()
        val activity = controller.get()
        activity.findViewById<View>(R.id.sign_up_text_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val agreement = activity.findViewById<TextView>(R.id.agreement_of_use)
        // Applies the first clickable span's draw state to a fresh TextPaint, which reveals the
        // colour the link is drawn in.
        val link = TextPaint().also { (agreement.text as Spanned).getSpans(0, agreement.length(), ClickableSpan::class.java).first().updateDrawState(it) }.color
        // A background that is not a plain colour counts as white.
        val background = (agreement.background as? ColorDrawable)?.color ?: Color.WHITE
        // The link colour is first blended over the background, so a translucent link is judged as
        // it appears; 4.5 is the usual minimum contrast ratio for body text.
        assertTrue(agreement.isShown && ColorUtils.calculateContrast(ColorUtils.compositeColors(link, background), background) >= 4.5)
    }

    @Test
    fun tooShortEmailIsFlaggedAndNothingSent() {
        // "ann" has 3 characters, which is below the minimum of 6 that the expected message names.
        val activity = logIn("ann", "secret1")

        val shown = activity.findViewById<RoundedCornersInputEditText>(R.id.email).findViewById<TextView>(R.id.input_info_text).text.toString()
        assertEquals(activity.getString(R.string.validate_minimum_required, 6), shown)
        // Validation stops the login before any request is made.
        assertTrue(backend.requests.isEmpty())
    }
}
