package velrato.android.virtuagym.data.barcode

import velrato.android.common.data.barcode.BarcodeType
import javax.inject.Inject

/** Picks the barcode symbology that can encode a member's check-in code. */
class BarcodeValidator @Inject constructor() {

    /** Throws IllegalArgumentException for an empty code; a QR code takes any other content. */
    fun getBarcodeType(content: String): BarcodeType {
        require(content.isNotEmpty()) { "The barcode is empty" }
        return when {
            isEan13(content) -> BarcodeType.EAN_13
            content.all { it in CODE_39_CHARS } -> BarcodeType.CODE_39
            content.all { it.code in 32..126 } -> BarcodeType.CODE_128
            else -> BarcodeType.QR_CODE
        }
    }

    private fun isEan13(content: String): Boolean {
        if (content.length != 13 || !content.all { it.isDigit() }) return false
        val sum = (0 until 12).sumOf { (content[it] - '0') * if (it % 2 == 0) 1 else 3 }
        return (10 - sum % 10) % 10 == content[12] - '0'
    }

    private companion object {
        const val CODE_39_CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-. \$/+%"
    }
}
