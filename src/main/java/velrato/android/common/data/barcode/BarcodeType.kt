/*
 * Lists the supported barcode types, each tied to the ZXing BarcodeFormat that toZxingFormat
 * returns.
 */
package velrato.android.common.data.barcode

import com.google.zxing.BarcodeFormat

enum class BarcodeType(private val format: BarcodeFormat) {
    QR_CODE(BarcodeFormat.QR_CODE),
    CODE_128(BarcodeFormat.CODE_128),
    CODE_39(BarcodeFormat.CODE_39),
    EAN_13(BarcodeFormat.EAN_13),
    PDF_417(BarcodeFormat.PDF_417);

    fun toZxingFormat(): BarcodeFormat = format
}
