/*
 * Drives the help screen through the whole app: after logging in it opens settings, enters the
 * help screen and taps each help row in turn. After each tap it reads the newest intent in
 * run.started. The question row and the review row are checked only by their data string. The
 * problem row is checked by the action, recipient, subject and body of a send intent.
 */
package velrato.android.virtuagym.presentation.screen.settings.help.view

import android.content.Intent
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import velrato.android.virtuagym.presentation.screen.access.FcmTokenShadow
import velrato.android.virtuagym.presentation.screen.settings.main.view.SettingsActivity
import velrato.android.virtuagym.pro.lasalle45.R
import velrato.android.virtuagym.start.AppRun

/** The help rows open the question page, a feedback mail that says who and what sends it, and the store listing. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmTokenShadow::class])
class HelpSettingsActivityTest {

    private val run = AppRun()

    @After
    fun close() = run.close()

    @Test
    fun helpRowsOpenQuestionPageFeedbackMailAndStoreListing() {
        run.logIn()
        run.open(Intent(run.app, SettingsActivity::class.java))
        run.click("help_settings")

        run.click("ask_a_question_item")
        // Each check reads the newest started intent, so every row must be tapped and checked
        // before the next tap.
        assertEquals("https://help.examplefitness.example/ask-a-question", run.started.last().dataString)
        run.click("report_problem_item")
        val mail = run.started.last()
        assertEquals(Intent.ACTION_SEND, mail.action)
        assertArrayEquals(arrayOf("consumer-support-en@examplefitness.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
        // The subject is built from the app name resource, so it follows whichever app name the
        // build's resources carry.
        assertEquals("Android " + run.app.getString(R.string.app_name) + " app bug", mail.getStringExtra(Intent.EXTRA_SUBJECT))
        val info = mail.getStringExtra(Intent.EXTRA_TEXT)!!
        // Only three body lines are checked, each with its trailing newline, so other lines may
        // sit around them; the whole body is the failure message.
        assertTrue(info, info.contains("Club name: Gym One\n") && info.contains("User email: ann@club.example\n") && info.contains("App version: 10.0.5\n"))
        run.click("write_review_item")
        assertEquals("https://play.google.com/store/apps/details?id=" + run.app.packageName, run.started.last().dataString)
    }
}
