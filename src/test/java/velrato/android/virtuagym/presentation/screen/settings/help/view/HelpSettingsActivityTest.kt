package velrato.android.virtuagym.presentation.screen.settings.help.view

import android.content.Intent
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import velrato.android.common.VelratoAppBase
import velrato.android.virtuagym.pro.lasalle45.R

/** J83: the help rows open the question page, a feedback mail and the store listing. */
@RunWith(RobolectricTestRunner::class)
class HelpSettingsActivityTest {

    @Test
    fun helpRowsOpenQuestionPageFeedbackMailAndStoreListing() {
        VelratoAppBase.prefs.putInt("profile.userid", 7)
        val activity = Robolectric.buildActivity(HelpSettingsActivity::class.java).setup().get()
        val app = shadowOf(activity.application)

        val ask = activity.findViewById<View>(R.id.ask_a_question_item)
        assertEquals(activity.getString(R.string.help_ask_question), ask.findViewById<TextView>(R.id.title).text.toString())
        ask.performClick()
        val question = app.nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, question.action)
        assertEquals("http://" + activity.getString(R.string.ask_a_question_url), question.data.toString())

        activity.findViewById<View>(R.id.report_problem_item).performClick()
        val mail = app.nextStartedActivity
        assertEquals(Intent.ACTION_SEND, mail.action)
        assertArrayEquals(arrayOf("consumer-support-en@examplefitness.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
        assertEquals("Android " + activity.getString(R.string.app_name) + " app bug", mail.getStringExtra(Intent.EXTRA_SUBJECT))

        activity.findViewById<View>(R.id.write_review_item).performClick()
        val review = app.nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, review.action)
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.packageName, review.data.toString())
    }
}
