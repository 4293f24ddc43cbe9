package velrato.android.common.presentation.widget.picker.formatter

import velrato.android.common.presentation.widget.picker.Increment

/**
 * An [IncrementFormatter] that also appends a unit of measurement (for example, "kg", "min")
 * to the formatted value.
 *
 * @param unit A string containing the unit of measurement, to display after the value.
 * @param increment The increment options used for this formatter.
 */
class UnitIncrementFormatter(
        val unit: String?,
        increment: Increment?
) : IncrementFormatter(increment!!) {

    /**
     * Gives "<value> <unit>". A null unit is printed as the text "null".
     */
    override fun format(value: Int) = "%s %s".format(super.format(value), unit)

}
