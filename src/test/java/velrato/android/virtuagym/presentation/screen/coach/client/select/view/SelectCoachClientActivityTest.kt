package velrato.android.virtuagym.presentation.screen.coach.client.select.view

import android.os.Looper.getMainLooper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import velrato.android.virtuagym.pro.lasalle45.R

// J98: picking clients opens on the "select clients" list.
@RunWith(RobolectricTestRunner::class)
class SelectCoachClientActivityTest {

    @Test
    fun opensOnTheClientSelection() {
        val activity = Robolectric.buildActivity(SelectCoachClientActivity::class.java).setup().get()
        shadowOf(getMainLooper()).idle()

        assertEquals(activity.getString(R.string.select_clients), activity.supportActionBar!!.title)
    }
}
