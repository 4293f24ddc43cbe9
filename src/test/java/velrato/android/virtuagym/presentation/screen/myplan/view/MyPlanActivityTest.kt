package velrato.android.virtuagym.presentation.screen.myplan.view

import android.os.Looper
import androidx.appcompat.widget.Toolbar
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import velrato.android.common.VelratoAppBase
import velrato.android.virtuagym.pro.lasalle45.R

@RunWith(RobolectricTestRunner::class)
class MyPlanActivityTest {

    @Test
    fun opensTheMyPlanScreenWithItsTitle() {
        VelratoAppBase.prefs.putInt("profile.userid", 7)

        val activity = Robolectric.buildActivity(MyPlanActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(activity.getString(R.string.my_plan), activity.findViewById<Toolbar>(R.id.toolbar).title)
    }
}
