package velrato.android.virtuagym.presentation.screen.connectionoverview.base.view

import android.os.Looper.getMainLooper
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import velrato.android.common.VelratoAppBase
import velrato.android.virtuagym.pro.lasalle45.R

// J54: a member with no paired device sees only the connections header and the fitness-data row.
@RunWith(RobolectricTestRunner::class)
class ConnectionOverviewActivityTest {

    @Test
    fun unpairedMemberSeesTheFitnessDataConnection() {
        VelratoAppBase.prefs.putInt("profile.userid", 7)

        val activity = Robolectric.buildActivity(ConnectionOverviewActivity::class.java).setup().get()
        shadowOf(getMainLooper()).idle()

        assertEquals(2, activity.findViewById<RecyclerView>(R.id.connection_list).adapter!!.itemCount)
    }
}
