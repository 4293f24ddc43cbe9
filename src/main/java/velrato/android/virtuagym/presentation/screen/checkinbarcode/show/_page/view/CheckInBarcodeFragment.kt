/*
 * Shows one check-in barcode page. The name and id come from the fragment's arguments, and an
 * image of the id is rendered in the barcode's own format. The fragment is also its presenter's
 * view, answering getScreenWidth and getBarcode and receiving showBarcodeImage, so it assigns
 * itself to the presenter before those calls. The image is sized from the screen width, encoded by
 * ZXing's BarcodeEncoder into a bit matrix, painted pixel by pixel into a bitmap, and shown as
 * null if encoding fails.
 */
package velrato.android.virtuagym.presentation.screen.checkinbarcode.show._page.view

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.journeyapps.barcodescanner.BarcodeEncoder
import velrato.android.common.data.barcode.BarcodeType
import velrato.android.common.domain.model.checkinbarcode.CheckInBarcode
import velrato.android.logging.Logger
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.checkinbarcode.show._page.presenter.CheckInBarcodePresenter
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

class CheckInBarcodeFragment : Fragment(), CheckInBarcodeView {

    @Inject lateinit var mPresenter: CheckInBarcodePresenter

    override fun showBarcodeImage(barcodeBitmap: Bitmap?) {
        requireView().findViewById<ImageView>(R.id.barcode_image).setImageBitmap(barcodeBitmap)
    }

    override fun getScreenWidth(): Int {
        activity?.let { activity ->
            val displayMetrics = DisplayMetrics()
            activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
            return displayMetrics.widthPixels
        }

        // Without an activity there is no display to measure.
        return 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection happens in onCreate so mPresenter is filled before onViewCreated uses it.
        Injector.fragmentComponent(this).inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_checkin_barcode, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.barcode_name).text = arguments?.getString(ARG_BARCODE_NAME)
        requireView().findViewById<TextView>(R.id.barcode_id).text = arguments?.getString(ARG_BARCODE_ID)

        mPresenter.view = this
        val barcode = getBarcode()

        // Leaves 64 dp of horizontal margin, and with no activity the screen width is 0 so this
        // goes negative. For example, a 900 px result gives a height of round(900 × 0.6666667) =
        // 600.
        val barcodeWidth = mPresenter.view.getScreenWidth() - mPresenter.dimensionConverter.dpToPx(64f)

        // The barcode image is two thirds as high as it is wide.
        val barcodeHeight = Math.round(barcodeWidth * 0.6666667f)

        // Fails when the presenter's image generator has not been injected.
        mPresenter.barcodeImageGenerator
        val barcodeEncoder = BarcodeEncoder()
        var barcodeBitmap: Bitmap? = null
        try {
            // encode returns a BitMatrix in the format mapped from the barcode type. Its size can
            // differ from the requested one, so the loops use the matrix's own width and height.
            val barcodeMatrix = barcodeEncoder.encode(barcode.id, barcode.barcodeType.toZxingFormat(), barcodeWidth, barcodeHeight)
            val width = barcodeMatrix.width
            val height = barcodeMatrix.height
            val pixels = IntArray(width * height)
            for (y in 0 until height) {
                // Pixels are row-major: row y starts at index y times width, the same stride later
                // passed to setPixels.
                val offset = y * width
                for (x in 0 until width) {
                    pixels[offset + x] = if (barcodeMatrix.get(x, y)) Color.BLACK else Color.WHITE
                }
            }
            barcodeBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            barcodeBitmap.setPixels(pixels, 0, width, 0, 0, width, height)
        } catch (e: Exception) {
            // On any encoding or bitmap failure the exception is logged and barcodeBitmap stays
            // null.
            Logger.logException(e)
        }

        mPresenter.view.showBarcodeImage(barcodeBitmap)
    }

    override fun getBarcode(): CheckInBarcode {
        // A missing id becomes an empty string and the name may be null, but the type must be
        // present: casting a missing value to BarcodeType throws.
        val id = arguments?.getString(ARG_BARCODE_ID) ?: ""
        val barcodeType = arguments?.getSerializable(ARG_BARCODE_TYPE) as BarcodeType
        return CheckInBarcode(id, barcodeType, arguments?.getString(ARG_BARCODE_NAME))
    }

    companion object {

        /**
         * Keys under which the arguments bundle carries the barcode's fields.
         */
        private const val ARG_BARCODE_ID = "extra_barcode_id"
        private const val ARG_BARCODE_TYPE = "extra_barcode_type"
        private const val ARG_BARCODE_NAME = "extra_barcode_name"
    }
}
