package velrato.android.virtuagym.presentation.screen.progress.overview.view

import android.os.Looper
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import velrato.android.common.VelratoAppBase
import velrato.android.virtuagym.pro.lasalle45.R

@RunWith(RobolectricTestRunner::class)
class ProgressOverviewActivityTest {

    @Test
    fun showsTheMetricsAndTheBodyCompositionTabs() {
        VelratoAppBase.prefs.putInt("profile.userid", 7)

        val activity = Robolectric.buildActivity(ProgressOverviewActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val tabs = activity.findViewById<TabLayout>(R.id.tab_layout)
        assertEquals(listOf(activity.getString(R.string.metrics), activity.getString(R.string.body_composition_tab)),
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
    }
}
