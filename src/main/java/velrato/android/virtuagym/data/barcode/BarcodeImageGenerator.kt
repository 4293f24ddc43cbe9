package velrato.android.virtuagym.data.barcode

import javax.inject.Inject

/** Injected into the check-in barcode screen, which draws the barcode image itself. */
class BarcodeImageGenerator @Inject constructor()
