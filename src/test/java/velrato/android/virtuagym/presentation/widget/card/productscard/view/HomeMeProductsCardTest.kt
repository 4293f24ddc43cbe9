package velrato.android.virtuagym.presentation.widget.card.productscard.view

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import velrato.android.virtuagym.presentation.screen.access.FcmTokenShadow
import velrato.android.common.presentation.screen.webpage.view.WebPageActivity
import velrato.android.virtuagym.pro.lasalle45.R
import velrato.android.virtuagym.start.AppRun

/** The Me tab's credits card lists the member's credits of the primary club from the server; its tap opens the products page (a logged-in member has full access). */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmTokenShadow::class])
class HomeMeProductsCardTest {

    private val run = AppRun("clubid-credits")
    @After fun close() = run.close()

    @Test
    fun creditsCardShowsTheMembersCreditsOfThePrimaryClubAndItsTapOpensTheProductsPage() {
        run.logIn()
        run.step { (run.view("bottom_navigation") as AHBottomNavigation).let { it.getViewAtPosition(it.itemsCount - 1).performClick() } }
        val card = run.view("my_products_view")
        val list = card.findViewById<RecyclerView>(R.id.list)
        // Sorted by name, credits with a zero balance last: the unlimited "Open gym" (balance 0) after "Yoga card".
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
            .map { it.findViewById<TextView>(R.id.name).text.toString() + " " + it.findViewById<TextView>(R.id.amount).text }
        assertEquals(listOf("Yoga card 3x", "Open gym ∞"), rows)

        run.step { card.findViewById<View>(R.id.overlay_view).performClick() }
        assertEquals(WebPageActivity::class.java.name, run.started.last().component!!.className)
    }
}
