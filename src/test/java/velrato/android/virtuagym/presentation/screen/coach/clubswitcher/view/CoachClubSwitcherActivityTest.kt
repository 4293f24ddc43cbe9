package velrato.android.virtuagym.presentation.screen.coach.clubswitcher.view

import android.os.Looper.getMainLooper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import velrato.android.virtuagym.pro.lasalle45.R

// J99: the coach's club switcher opens on the list of the coach's clubs.
@RunWith(RobolectricTestRunner::class)
class CoachClubSwitcherActivityTest {

    @Test
    fun opensOnTheCoachClubList() {
        val activity = Robolectric.buildActivity(CoachClubSwitcherActivity::class.java).setup().get()
        shadowOf(getMainLooper()).idle()

        assertEquals(activity.getString(R.string.club_mine_list_title), activity.supportActionBar!!.title)
    }
}
