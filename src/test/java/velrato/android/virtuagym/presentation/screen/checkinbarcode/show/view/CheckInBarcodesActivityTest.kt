/*
 * Logs in through AppRun and opens the check-in code screen with a view intent for the barcode
 * link. It checks the form's hints, fills in a name and a code, and submits the form. It then
 * checks the stored database row, the number of pager pages and the texts on screen.
 */
package velrato.android.virtuagym.presentation.screen.checkinbarcode.show.view

import android.content.Intent
import android.net.Uri
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import velrato.android.virtuagym.presentation.screen.access.FcmTokenShadow
import velrato.android.virtuagym.presentation.screen.home.overview.view.HomeActivity
import velrato.android.virtuagym.start.AppRun

// With no check-in code yet the create screen opens; the created code is stored and shown at once, one page each.
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmTokenShadow::class])
class CheckInBarcodesActivityTest {

    /**
     * A fresh AppRun for each test, closed after it by close().
     */
    private val run = AppRun()

    @After
    fun close() = run.close()

    @Test
    fun createdCodeIsStoredAndShown() {
        run.logIn()
        // The intent names HomeActivity explicitly, so the link is delivered to the home screen
        // and not resolved through intent filters.
        run.open(Intent(Intent.ACTION_VIEW, Uri.parse("virtuagym://app.example/fitness/club/barcode"), run.app, HomeActivity::class.java))
        assertEquals(listOf("Card name", "Code on the card"), listOf("barcode_name", "barcode_id").map { (run.view(it) as TextView).hint.toString() })
        run.type("barcode_name", "Gym card")
        run.type("barcode_id", "A123")
        // click returns the screen shown after the click, and the pager is looked up on that
        // screen.
        val codes = run.click("button")

        // The query selects value before name, so the row reads A123, Gym card.
        assertEquals(listOf(listOf("A123", "Gym card")), run.rows("select value, name from check_in_barcode"))
        // One stored code gives exactly one pager page.
        assertEquals(1, codes.findViewById<ViewPager>(run.id("pager")).adapter!!.count)
        assertTrue(run.texts().containsAll(listOf("Gym card", "A123")))
    }
}
