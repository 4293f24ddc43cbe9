/*
 * Contract between a barcode page presenter and its fragment: supplies the barcode and the screen
 * width, and displays the rendered image.
 */
package velrato.android.virtuagym.presentation.screen.checkinbarcode.show._page.view

import android.graphics.Bitmap
import velrato.android.common.domain.model.checkinbarcode.CheckInBarcode

interface CheckInBarcodeView {

    fun showBarcodeImage(barcodeBitmap: Bitmap?)

    fun getScreenWidth(): Int

    fun getBarcode(): CheckInBarcode
}
