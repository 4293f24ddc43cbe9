package velrato.android.common.presentation.screen.pro.pricing.view

import android.os.Looper
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import velrato.android.common.VelratoAppBase
import velrato.android.virtuagym.pro.lasalle45.R

/** J86: buying pro, with the Play Billing library of the build and no store on the device. */
@RunWith(RobolectricTestRunner::class)
class ProPricingActivityTest {

    @Test
    fun withoutAStoreNoPriceIsOfferedAndTheUserStaysNonPro() {
        VelratoAppBase.prefs.putInt("profile.userid", 41)
        val activity = Robolectric.buildActivity(ProPricingActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.loader).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.year_button).visibility)
        assertEquals("", activity.findViewById<TextView>(R.id.price_year).text.toString())
        assertFalse(VelratoAppBase.prefs.hasProStatusFromServer())
    }
}
