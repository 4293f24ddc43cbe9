/*
 * Lets the presenter deliver barcodes and read the selected page index.
 */
package velrato.android.virtuagym.presentation.screen.checkinbarcode.show.view

import velrato.android.common.domain.model.checkinbarcode.CheckInBarcode

interface CheckInBarcodesView {
  fun showBarcodes(barcodes: MutableList<CheckInBarcode>)
  val currentPosition: Int
}
