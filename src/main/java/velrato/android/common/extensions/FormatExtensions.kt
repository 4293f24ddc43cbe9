package velrato.android.common.extensions

import velrato.android.common.data.Language

/**
 * Safely formats decimals, using a decimal place if required, or skipping the decimal if it's a round number. This
 * will ensure that locales are used properly.
 */
fun formatDecimal(value: Float): String {
    val intValue = value.toInt()
    // Whole numbers print without a decimal, for example 3.0 gives "3" and 3.25 gives "3.2" or
    // "3,2", depending on the locale.
    return if (value == intValue.toFloat()) {
        String.format(Language.getDefaultLocale(), "%d", intValue)
    } else {
        String.format(Language.getDefaultLocale(), "%.1f", value)
    }
}
