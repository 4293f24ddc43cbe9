package velrato.android.virtuagym.presentation.screen.search.view

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import velrato.android.virtuagym.presentation.screen.access.FcmTokenShadow
import velrato.android.virtuagym.presentation.screen.diary.detail.view.TrainingDetailsActivity
import velrato.android.virtuagym.start.AppRun

/** The Explore tab's Activities card shows the synced activities; a typed search finds the synced activity, its detail adds it (saved on return), and it is kept as a recent search. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmTokenShadow::class])
class ExploreSearchActivityTest {

    private val run = AppRun("defs-search", "defs-library")

    @After
    fun close() = run.close()

    @Test
    fun theSearchedActivityAddedFromItsDetailIsSavedAndKeptAsRecent() {
        run.logIn()
        run.clickText("Explore")
        // The Activities card shows the synced activities (not the class).
        val activities = run.view("activities").findViewById<RecyclerView>(run.id("list"))
        assertEquals(2, activities.adapter!!.itemCount)
        assertEquals("Goblet Squat", activities.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(run.id("title")).text.toString())
        // side by side: the second item lies inside the card, not off to the right
        assertTrue(activities.findViewHolderForAdapterPosition(1)!!.itemView.right <= activities.width)
        run.click("search_bar")
        run.type("search_bar", "squat")
        assertTrue(run.texts().toString(), "Goblet Squat" in run.texts())

        run.clickText("Goblet Squat")
        run.click("action_button")
        assertEquals(TrainingDetailsActivity::class.java, run.shown.javaClass)
        assertEquals(listOf(listOf("101", "7")), run.rows("select actdefid, user_id from actinst where user_id is not null"))

        run.back()
        run.type("search_bar", "")
        assertEquals(listOf("Recent", "Goblet Squat"), run.texts().take(2))
    }
}
