package velrato.android.virtuagym.presentation.screen.cytalix.view

import android.content.Intent
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import velrato.android.common.VelratoAppBase
import velrato.android.virtuagym.pro.lasalle45.R

// J74: a post to a group names the group instead of offering the target spinner.
@RunWith(RobolectricTestRunner::class)
class CytaLixActivityTest {

    @Test
    fun postToGroupShowsTheGroupName() {
        VelratoAppBase.prefs.putInt("profile.userid", 7)
        val intent = Intent(RuntimeEnvironment.getApplication(), CytaLixActivity::class.java)
            .putExtra("extra_type", CytaLixActivity.Type.GROUP).putExtra("extra_id", 9).putExtra("extra_name", "Runners")

        val activity = Robolectric.buildActivity(CytaLixActivity::class.java, intent).setup().get()
        shadowOf(getMainLooper()).idle()

        val to = activity.findViewById<TextView>(R.id.to_text_view)
        assertEquals(View.VISIBLE, to.visibility)
        assertEquals("Runners", to.text.toString())
    }
}
