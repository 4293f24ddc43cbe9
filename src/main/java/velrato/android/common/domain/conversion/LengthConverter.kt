/*
 * Stateless conversions between centimetres and inches for any Number input.
 */
package velrato.android.common.domain.conversion

object LengthConverter {

    private const val CM_PER_INCH = 2.54f

    /**
     * For example, 180 cm gives about 70.87 inches.
     */
    fun cmToInches(cm: Number): Float = cm.toFloat() / CM_PER_INCH

    fun inchesToCm(inches: Number): Float = inches.toFloat() * CM_PER_INCH
}
