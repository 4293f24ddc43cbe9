package velrato.android.virtuagym.presentation.screen.coach.client.edit.view

import android.app.Activity
import android.widget.EditText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import velrato.android.virtuagym.presentation.screen.coach.CoachJobs
import velrato.android.virtuagym.pro.lasalle45.R

// J94: the selected client's basic info, address and bank details are edited, stored and marked for the next sync.
@RunWith(RobolectricTestRunner::class)
class EditClientActivitiesTest {

    @Before fun setUp() {
        CoachJobs.start()
        CoachJobs.select(CoachJobs.insert(CoachJobs.client(9L, null, "Ann"))[0])
    }

    @After fun tearDown() = CoachJobs.stop()

    private fun <T : Activity> edit(type: Class<T>, vararg fields: Pair<Int, String>): T {
        val activity = Robolectric.buildActivity(type).setup().get()
        CoachJobs.settle()
        fields.forEach { (id, text) -> activity.findViewById<EditText>(id).setText(text) }
        shadowOf(activity).clickMenuItem(R.id.menu_save)
        CoachJobs.settle()
        assertTrue(activity.isFinishing)
        return activity
    }

    @Test
    fun editedInfoAddressAndBankDetailsAreStoredForTheSync() {
        val basic = edit(EditClientBasicInfoActivity::class.java, R.id.first_name_field to "Anna")
        assertEquals("Lee", basic.findViewById<EditText>(R.id.last_name_field).text.toString())
        edit(EditClientAddressActivity::class.java, R.id.street_name to "Main Street 1", R.id.city to "Utrecht")
        edit(EditClientBankActivity::class.java, R.id.account_number to "NL91ABNA0417164300", R.id.account_holder to "Anna Lee")

        assertEquals(listOf(listOf("Anna", "Lee", "Main Street 1", "Utrecht", "NL91ABNA0417164300", "Anna Lee", "1")),
            CoachJobs.query("select firstname, lastname, street, city, account_number, account_holder, dirty from coach_client"))
    }
}
