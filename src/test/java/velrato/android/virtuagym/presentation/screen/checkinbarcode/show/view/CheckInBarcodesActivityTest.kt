package velrato.android.virtuagym.presentation.screen.checkinbarcode.show.view

import android.os.Looper.getMainLooper
import androidx.viewpager.widget.ViewPager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.barcode.BarcodeType
import velrato.android.common.domain.db.checkinbarcode.operation.InsertCheckInBarcodes
import velrato.android.common.domain.model.checkinbarcode.CheckInBarcode
import velrato.android.virtuagym.pro.lasalle45.R

// J66: the stored check-in codes are shown one page each.
@RunWith(RobolectricTestRunner::class)
class CheckInBarcodesActivityTest {

    @Test
    fun showsOnePagePerStoredBarcode() {
        VelratoAppBase.prefs.putInt("profile.userid", 7)
        InsertCheckInBarcodes(listOf(CheckInBarcode("A123", BarcodeType.CODE_128, "Gym card"),
            CheckInBarcode("Q9", BarcodeType.QR_CODE, "Pool"))).compute()

        val activity = Robolectric.buildActivity(CheckInBarcodesActivity::class.java).setup().get()
        shadowOf(getMainLooper()).idle()

        assertEquals(2, activity.findViewById<ViewPager>(R.id.pager).adapter!!.count)
    }
}
