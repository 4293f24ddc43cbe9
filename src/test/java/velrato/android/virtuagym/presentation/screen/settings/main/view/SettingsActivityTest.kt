package velrato.android.virtuagym.presentation.screen.settings.main.view

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import velrato.android.common.VelratoAppBase

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {

    @Test
    fun logoutClearsTheLoggedInUser() {
        VelratoAppBase.prefs.putInt("profile.userid", 7)
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()

        activity.presenter.logout()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(0L, VelratoAppBase.prefs.userId)
    }
}
