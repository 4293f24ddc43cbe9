/*
 * Sets the acceptance switch directly on a fully set-up activity and then reads the shared prefs,
 * with no click or save step in between.
 */
package velrato.android.common.presentation.screen.devsettings.view

import androidx.appcompat.widget.SwitchCompat
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import velrato.android.common.VelratoAppBase
import velrato.android.virtuagym.pro.lasalle45.R

/** A dev setting switched on the screen is stored in the prefs. */
@RunWith(RobolectricTestRunner::class)
class DevSettingsActivityTest {

    @Test
    fun switchingAcceptanceStoresThePref() {
        val activity = Robolectric.buildActivity(DevSettingsActivity::class.java).setup().get()

        // Setting isChecked alone stores the pref, which is read right after without idling the
        // looper.
        activity.findViewById<SwitchCompat>(R.id.devsettings_use_acceptance).isChecked = true

        assertTrue(VelratoAppBase.prefs.getBoolean("dev.use_acceptance"))
    }
}
