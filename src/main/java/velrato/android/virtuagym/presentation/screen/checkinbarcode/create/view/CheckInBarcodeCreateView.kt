/*
 * Exposes the entered barcode name and id, shows an error on the id field, and adjusts the soft
 * keyboard for the create screen.
 */
package velrato.android.virtuagym.presentation.screen.checkinbarcode.create.view

interface CheckInBarcodeCreateView {

    val barcodeName: String

    val barcodeId: String

    fun showIdError(error: String?)

    fun showSoftInputAdjusted()
}
