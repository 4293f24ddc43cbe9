package velrato.android.virtuagym.presentation.screen.heartrate.measure.view

import android.content.Intent
import android.os.Looper.getMainLooper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import velrato.android.common.VelratoAppBase
import velrato.android.virtuagym.presentation.screen.connectionoverview.base.view.ConnectionOverviewActivity

// J59: with no heart-rate device connected, the session screen sends the member to the connections.
@RunWith(RobolectricTestRunner::class)
class HeartRateMeasureActivityTest {

    @Test
    fun withoutConnectedDeviceOpensConnectionOverview() {
        VelratoAppBase.prefs.putInt("profile.userid", 7)
        val intent = Intent(RuntimeEnvironment.getApplication(), HeartRateMeasureActivity::class.java)
            .putExtra("extra_activity_local_id", 3L)

        val activity = Robolectric.buildActivity(HeartRateMeasureActivity::class.java, intent).setup().get()
        shadowOf(getMainLooper()).idle()

        assertEquals(ConnectionOverviewActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
