package velrato.android.virtuagym.presentation.screen.coach.client.coaching.medical.view

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import velrato.android.coaching.domain.db.medical.MedicalInfoDataMapper
import velrato.android.coaching.domain.model.medicalinfo.MedicalInfo
import velrato.android.coaching.domain.model.medicalinfo.MedicalInfoMapper
import velrato.android.common.data.unit.Timestamp
import velrato.android.virtuagym.presentation.screen.coach.CoachJobs
import velrato.android.virtuagym.presentation.screen.coach.client.coaching.intake.view.EditIntakeActivity
import velrato.android.virtuagym.presentation.screen.coach.client.detail.view.CoachClientDetailActivity
import velrato.android.virtuagym.pro.lasalle45.R

// J96: the client's medical info and intake, as the sync stored them, show on the coaching tab's cards; the editors
// store the edits for the selected-client sync. The server's injury and disease values ("knee", "asthma") are none of
// the app's predefined ones and still show and stay.
@RunWith(RobolectricTestRunner::class)
class MedicalCardTest {

    @Before fun setUp() {
        CoachJobs.start()
        CoachJobs.select(CoachJobs.insert(CoachJobs.client(9L, 50L, "Ann"))[0])
        val mapper = MedicalInfoDataMapper().also { it.mapper = MedicalInfoMapper() }
        listOf("injury" to "knee", "injury_extra_info" to "left knee, since May", "disease" to "asthma",
            "emergency_contact_name" to "Bo Lee", "emergency_phone_number" to "0612345678").forEachIndexed { i, (type, value) ->
            mapper.replace(MedicalInfo(null, "g-$i", 1L, 9L, 7L, type, value, Timestamp.fromMillis(1000L), Timestamp.fromMillis(1000L), null, false, false))
                .toBlocking().value()
        }
        CoachJobs.app.database.writableDatabase.execSQL("update medical_info set dirty = 0")
    }

    @After fun tearDown() = CoachJobs.stop()

    /** The client's screen, whose coaching tab holds the cards. */
    private fun detail() = Robolectric.buildActivity(CoachClientDetailActivity::class.java).setup().visible().get().also { CoachJobs.settle() }

    /** The card's edit action opens [T], started here as the app starts it. */
    private fun <T : Activity> openEditor(detail: Activity, card: Int, type: Class<T>): T {
        detail.findViewById<View>(card).findViewById<View>(R.id.top_button).performClick()
        val next = shadowOf(detail).nextStartedActivity
        assertEquals(type.name, next.component!!.className)
        return Robolectric.buildActivity(type, next).setup().get().also { CoachJobs.settle() }
    }

    private fun chips(holder: ViewGroup) = (0 until holder.childCount).map { (holder.getChildAt(it) as TextView).text.toString() }

    @Test
    fun storedMedicalInfoShowsAndEditsAreStoredForTheSync() {
        val detail = detail()
        val card = detail.findViewById<View>(R.id.medical_card)
        assertEquals(listOf("knee"), chips(card.findViewById(R.id.chronic_disease_holder)))
        assertEquals("left knee, since May", card.findViewById<TextView>(R.id.chronic_disease_description).text.toString())
        assertEquals(listOf("asthma"), chips(card.findViewById(R.id.injuries_holder)))
        assertEquals("Bo Lee", card.findViewById<TextView>(R.id.emergency_contact_name).text.toString())
        assertEquals("0612345678", card.findViewById<TextView>(R.id.emergency_contact_phone).text.toString())

        val editor = openEditor(detail, R.id.medical_card, EditMedicalInfoActivity::class.java)
        assertEquals("knee", editor.findViewById<TextView>(R.id.injury_values).text.toString())
        assertEquals("asthma", editor.findViewById<TextView>(R.id.disease_values).text.toString())
        assertEquals("left knee, since May", editor.findViewById<EditText>(R.id.injuries).text.toString())
        editor.findViewById<EditText>(R.id.injuries).setText("right knee")
        editor.findViewById<EditText>(R.id.chronic_diseases).setText("mild")
        editor.findViewById<EditText>(R.id.emergency_contact_phone).setText("0687654321")
        shadowOf(editor).clickMenuItem(R.id.menu_save)
        CoachJobs.settle()

        assertTrue(editor.isFinishing)
        assertEquals(listOf(listOf("disease", "asthma", "0"), listOf("disease_extra_info", "mild", "1"),
            listOf("emergency_contact_name", "Bo Lee", "1"), listOf("emergency_phone_number", "0687654321", "1"),
            listOf("injury", "knee", "0"), listOf("injury_extra_info", "right knee", "1")),
            CoachJobs.query("select type, value, dirty from medical_info where deleted = 0 order by type"))
    }

    @Test
    fun intakeMainGoalIsChosenAndStoredForTheSync() {
        val editor = openEditor(detail(), R.id.intake_card, EditIntakeActivity::class.java)
        val goals = editor.findViewById<Spinner>(R.id.goal_spinner)
        assertEquals(editor.getString(R.string.none), goals.selectedItem)
        goals.setSelection(1)
        shadowOf(editor).clickMenuItem(R.id.menu_save)
        CoachJobs.settle()

        assertTrue(editor.isFinishing)
        assertEquals(listOf(listOf(editor.presenter.goalOptions[0].technicalValue, "1")),
            CoachJobs.query("select value, dirty from medical_info where type = 'main_goal'"))
    }
}
