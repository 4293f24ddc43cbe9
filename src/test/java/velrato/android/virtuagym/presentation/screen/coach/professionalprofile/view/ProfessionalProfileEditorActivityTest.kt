/*
 * Robolectric tests that log in through an AppRun, open coach 7's detail screen and press its edit
 * button to reach ProfessionalProfileEditorActivity. Each test types into fields or works the
 * skills dialog, the product dialog or the picture picker. It then checks the PUT to
 * /api/v1/coach/7/profile, the screen left showing, or the error shown. Reply names given to
 * openEditor go ahead of "coach-profile". Only the tests that pass "coach-birthdate" save through
 * to the server, and the save test without it expects the birthday field error.
 */
package velrato.android.virtuagym.presentation.screen.coach.professionalprofile.view

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import okhttp3.mockwebserver.MockResponse
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import velrato.android.common.presentation.widget.dialog.message.MessageDialog
import velrato.android.virtuagym.presentation.screen.access.FcmTokenShadow
import velrato.android.virtuagym.presentation.screen.solranix.coachdetail.view.CoachDetailActivity
import velrato.android.virtuagym.pro.lasalle45.R
import velrato.android.virtuagym.start.AppRun
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream

// The coach's professional profile, opened from the coach's own detail screen, is sent with the typed title and
// description in their places and a product added in the dialog, priced in the club's currency and listed on the detail
// screen after the save with a picked skill; without a birthdate the editor asks for one; a save or a picture upload
// that the server refuses leaves the editor open with an error.
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmTokenShadow::class])
class ProfessionalProfileEditorActivityTest {

    private var run: AppRun? = null
    @After fun close() = run!!.close()

    /** The coach's detail screen, opened as Navigator.openCoachDetail opens it, and its edit button. */
    private fun openEditor(vararg replies: String) = AppRun(*replies, "coach-profile").also { run = it }.apply {
        logIn()
        open(Intent(app, CoachDetailActivity::class.java).putExtra(CoachDetailActivity.COACH_ID, 7L)
            .putExtra(CoachDetailActivity.CONNECTED_COACH_IDS, arrayListOf<Long>()).putExtra(CoachDetailActivity.RELOAD_COACH_PROFILE, true))
        click("fab_button")
    }

    @Test
    fun theTypedTitleDescriptionAndANewProductAreSent() {
        val run = openEditor("coach-birthdate")
        run.type("profession", "Personal trainer")
        run.type("bio", "Kettlebells and mobility")
        run.click("skills_spinner")
        // Ticks the fourth entry of the skills dialog. The detail screen is later expected to show
        // "Nutrition".
        run.step { (ShadowDialog.getLatestDialog() as AlertDialog).listView.let { it.performItemClick(it.getChildAt(3), 3, 3) } }
        run.dialogButton(DialogInterface.BUTTON_POSITIVE)
        run.click("add_product_holder")
        run.type("input_product_name", "Session")
        run.type("input_product_price", "40")
        run.dialogButton(DialogInterface.BUTTON_POSITIVE)
        run.menu("menu_save")

        // single() also checks that exactly one PUT went out. The pair's second part is the
        // request body.
        val profile = JSONObject(run.requested("PUT", "/api/v1/coach/7/profile").single().second).getJSONObject("profile")
        // Country code and website were never typed, so they come from the loaded profile and must
        // be sent back unchanged.
        assertEquals(listOf("Personal trainer", "Kettlebells and mobility", "NL", "ann.example"),
            listOf("title", "description", "country_code", "website").map { profile.getString(it) })
        // The two loaded products keep their places, and the one added in the dialog comes last.
        assertEquals(listOf("Intake", "Monthly plan", "Session"), (0 until 3).map { profile.getJSONArray("products").getJSONObject(it).getString("name") })
        assertEquals(CoachDetailActivity::class.java, run.shown.javaClass)
        // The typed price "40" is shown as 40.0 after the code EUR.
        assertTrue(run.texts().containsAll(listOf("Session EUR 40.0", "Nutrition")))
    }

    @Test
    fun aSaveTheServerRefusesKeepsTheEditorOpenWithAnError() {
        val run = openEditor("coach-birthdate")
        // answers is keyed by method and path. This entry makes the profile save fail with status
        // 500.
        run.answers["PUT /api/v1/coach/7/profile"] = MockResponse().setResponseCode(500)
        run.type("profession", "Personal trainer")
        run.type("bio", "Kettlebells and mobility")
        run.menu("menu_save")

        assertEquals(ProfessionalProfileEditorActivity::class.java, run.shown.javaClass)
        assertEquals(run.app.getString(R.string.general_save_error), (ShadowDialog.getLatestDialog() as MessageDialog).text)
    }

    @Test
    fun aPictureWhoseUploadFailsHidesTheLoaderWithAnError() {
        val run = openEditor()
        val picked = Uri.parse("content://media/external/images/media/5")
        // The bytes of a 40 by 40 PNG, served for the picked URI through the content resolver
        // registered below.
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        shadowOf(run.shown.contentResolver).registerInputStreamSupplier(picked) { ByteArrayInputStream(png) }
        run.click("profile_picture")
        // This dialog is the AppCompat AlertDialog, unlike the platform one the skills spinner
        // opens. Entry 1 leads to the gallery pick checked next.
        run.step { (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).listView.let { it.performItemClick(it.getChildAt(1), 1, 1) } }
        // started holds the intents the screen launched. The last one is the gallery pick, and its
        // result is fed back below.
        val gallery = run.started.last()
        assertEquals(Intent.ACTION_PICK, gallery.action)
        // The backend has no reply for the image upload: it answers 404.
        run.step { shadowOf(run.shown).receiveResult(gallery, Activity.RESULT_OK, Intent().setData(picked)) }

        // The picture loader must end up hidden after the failed upload.
        assertEquals(View.GONE, run.shown.findViewById<View>(R.id.picture_loader)!!.visibility)
        assertEquals(run.app.getString(R.string.upload_image_error), (ShadowDialog.getLatestDialog() as MessageDialog).text)
    }

    @Test
    fun aSkillTickedAndCancelledLeavesTheSkillsSummaryAsItWas() {
        val run = openEditor()
        val skills = run.view("skills_spinner") as Spinner
        // The spinner's selected view shows the skills summary. It is read before the dialog opens
        // so it can be compared after the cancel.
        val before = (skills.selectedView as TextView).text.toString()
        run.click("skills_spinner")
        run.step { (ShadowDialog.getLatestDialog() as AlertDialog).listView.let { it.performItemClick(it.getChildAt(3), 3, 3) } }
        run.dialogButton(DialogInterface.BUTTON_NEGATIVE)

        assertEquals(before, (skills.selectedView as TextView).text.toString())
    }

    @Test
    fun withoutABirthdateTheEditorAsksForOne() {
        val run = openEditor()
        run.menu("menu_save")

        assertEquals(run.shown.getString(R.string.field_mandatory), (run.view("birthday") as EditText).error.toString())
        // The missing birthdate stops the save before any request is sent.
        assertTrue(run.requested("PUT", "/api/v1/coach/7/profile").isEmpty())
    }
}
