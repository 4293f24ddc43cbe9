/*
 * Tests the account settings screen through an AppRun that logs in and opens
 * AccountSettingsActivity. lastUserUpdate parses the body of the newest PUT to the current user
 * endpoint, so each check sees only the latest update. The name test chains a name edit and a
 * username edit to show the second update still carries the first edit's name. The refusal test
 * swaps in a 500 reply and watches for crashes, and the height test leaves the field empty. Native
 * graphics mode gives text views a measured layout, which the header's ellipsis check reads.
 */
package velrato.android.virtuagym.presentation.screen.settings.profile.view

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import okhttp3.mockwebserver.MockResponse
import org.json.JSONObject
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
import velrato.android.virtuagym.pro.lasalle45.R
import velrato.android.virtuagym.start.AppRun

/** The stored birthday shows; the name edited in its dialog is sent whole, shown and kept for the next update, and one the server refuses leaves the dialog open; the wheelchair answer is stored; an empty height is refused. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmTokenShadow::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AccountSettingsActivityTest {

    private val run = AppRun("coach-birthdate")

    @After
    fun close() = run.close()

    /**
     * Takes the body, the second of the pair, of the last matching request; last() throws when no
     * such PUT was made.
     */
    private fun lastUserUpdate() = JSONObject(run.requested("PUT", "/api/v1/user/current").last().second)

    @Test
    fun typedNameIsSentShownAndKeptForTheNextUpdate() {
        run.logIn()
        run.open(Intent(run.app, AccountSettingsActivity::class.java))
        val header = ArrayList<View>().also { run.shown.window.decorView.findViewsWithText(it, run.app.getString(R.string.settings_logged_in_basicauth), View.FIND_VIEWS_WITH_TEXT) }
        // single() requires exactly one view with the header text. The ellipsis counts are summed
        // over all its layout lines, and 0 means no line is cut short.
        assertEquals(0, (header.single() as TextView).layout.let { l -> (0 until l.lineCount).sumOf { l.getEllipsisCount(it) } })
        // The stored birthday must appear exactly as this string in the shown texts.
        assertTrue(run.texts().toString(), run.texts().contains("03/02/1985"))
        run.click("name_view")
        run.type("input_firstname", "Anna")
        run.type("input_lastname", "Lindqvist")
        run.dialogButton(DialogInterface.BUTTON_POSITIVE)

        // The name field carries first and last name joined by one space, and first_name carries
        // the first name alone.
        assertEquals("Anna Lindqvist" to "Anna", lastUserUpdate().let { it.getString("name") to it.getString("first_name") })
        assertTrue(run.texts().contains("Anna Lindqvist"))
        run.click("username_view")
        run.type("input_username", "annal")
        run.dialogButton(DialogInterface.BUTTON_POSITIVE)
        // The username update still sends the name and first name from the first edit, so the
        // edited name was kept.
        assertEquals(listOf("annal", "Anna Lindqvist", "Anna"), lastUserUpdate().let { b -> listOf("username", "name", "first_name").map { b.getString(it) } })

        run.click("wheelchair_use_view")
        // The first radio button is the wheelchair answer, as the stored physical condition
        // checked next shows.
        run.step { (run.view("radio_group") as RadioGroup).getChildAt(0).performClick() }
        assertEquals("wheelchair", VelratoAppBase.prefs.getString("profile.physical_condition"))
    }

    @Test
    fun nameRefusedByTheServerKeepsTheDialogOpen() {
        // An error that reaches the main thread's handler is the app's crash.
        val crashes = mutableListOf<Throwable>()
        // The current handler is kept so the finally block can restore it for later tests.
        val thread = Thread.currentThread()
        val handler = thread.uncaughtExceptionHandler
        thread.setUncaughtExceptionHandler { _, e -> crashes.add(e) }
        try {
            run.logIn()
            run.open(Intent(run.app, AccountSettingsActivity::class.java))
            val firstName = VelratoAppBase.prefs.getString("profile.firstname")
            // From here on the update of the current user answers with a server error.
            run.answers["PUT /api/v1/user/current"] = MockResponse().setResponseCode(500)
            run.click("name_view")
            run.type("input_firstname", "Anna")
            run.dialogButton(DialogInterface.BUTTON_POSITIVE)

            // No crash, and the typed name still in the dialog's field, show the error was handled
            // with the dialog left open.
            assertEquals(listOf<Throwable>(), crashes)
            assertEquals("Anna", (run.view("input_firstname") as EditText).text.toString())
            // The first name stored before the edit must be unchanged after the refused update.
            assertEquals(firstName, VelratoAppBase.prefs.getString("profile.firstname"))
        } finally {
            thread.uncaughtExceptionHandler = handler
        }
    }

    @Test
    fun emptyHeightIsRefusedAndNothingStored() {
        run.logIn()
        run.open(Intent(run.app, AccountSettingsActivity::class.java))
        // Height is read before the edit, so it can be compared after the refused OK.
        val height = VelratoAppBase.prefs.getFloat("profile.length")
        run.click("height_view")
        run.type("height_cm", "")
        run.click("button_ok")

        // The refusal shows as the field's error text, taken from the please enter height string.
        assertEquals(run.app.getString(R.string.please_enter_height), (run.view("height_cm") as EditText).error.toString())
        assertEquals(height, VelratoAppBase.prefs.getFloat("profile.length"))
    }
}
