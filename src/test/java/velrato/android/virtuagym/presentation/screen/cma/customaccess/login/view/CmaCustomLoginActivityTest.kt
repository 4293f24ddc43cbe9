package velrato.android.virtuagym.presentation.screen.cma.customaccess.login.view

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import okhttp3.mockwebserver.MockResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import velrato.android.common.VelratoAppBase
import velrato.android.virtuagym.presentation.screen.access.FcmTokenShadow
import velrato.android.virtuagym.presentation.screen.cma.customaccess.registration.view.CmaCustomRegistrationActivity
import velrato.android.virtuagym.presentation.screen.home.overview.view.HomeActivity
import velrato.android.virtuagym.pro.lasalle45.R
import velrato.android.virtuagym.start.AppRun

/** Signing up with an email already in use offers log in and connect; the account logs in, is connected to club 27471 and switched to it. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmTokenShadow::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CmaCustomLoginActivityTest {

    private val run = AppRun("clubs-connect")

    @After
    fun close() = run.close()

    @Test
    fun logInConnectsTheMemberAndSwitchesToTheClub() {
        run.launch()
        // As CmaAccessPresenter.register() opens the club's sign-up with what the access screen holds.
        run.open(Intent(run.app, CmaCustomRegistrationActivity::class.java).putExtra("extra_email", "ann@club.example").putExtra("extra_password", "secret"))
        run.answers["POST /api/v1/club/27471/member/connect"] = MockResponse().setResponseCode(400)
            .setBody("""{"errors":[{"type":"email_in_use_connect_allowed","information":[{"value":"Lasalle 45"}]}]}""")
        run.type("primary_identifier_edit_text", "12345")
        run.type("secondary_identifier_edit_text", "1990-04-02")
        run.type("confirm_password_edit_text", "secret")
        run.click("sign_up_button")
        run.answers.clear()
        run.click("button_ok")
        assertTrue(run.texts().any { it.contains("Log in with ann@club.example to connect your account to Lasalle 45.") })

        run.type("password_edit_text", "abc")
        run.click("sign_in_button")
        assertTrue(run.requested("GET", "/api/v1/user/current").isEmpty())
        // The field is outlined in red: its left edge, halfway down, as drawn.
        val field = run.view("password_edit_text").findViewById<View>(R.id.input_edit_text)
        val drawn = Bitmap.createBitmap(field.width, field.height, Bitmap.Config.ARGB_8888).also { field.draw(Canvas(it)) }
        assertEquals(run.app.getColor(R.color.error), drawn.getPixel(1, field.height / 2))
        // The button takes one click per half second of the wall clock (ClickDispatcher); a user retyping takes longer.
        Thread.sleep(600)
        run.type("password_edit_text", "secret")
        run.click("sign_in_button")

        assertEquals(2, run.requested("POST", "/api/v1/club/27471/member/connect").size)
        assertEquals(27471L, VelratoAppBase.prefs.primaryClubId)
        assertEquals("Lasalle 45", VelratoAppBase.prefs.getString("primary_club.name"))
        assertEquals(HomeActivity::class.java, run.shown.javaClass)
    }
}
