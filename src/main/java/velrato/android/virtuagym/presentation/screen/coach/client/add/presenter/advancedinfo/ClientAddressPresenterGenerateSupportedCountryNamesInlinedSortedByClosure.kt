/*
 * Orders Locale objects by their country display name, comparing the two strings with String's
 * natural, case-sensitive ordering.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.add.presenter.advancedinfo

import java.util.Comparator
import java.util.Locale
import kotlin.comparisons.compareValues

class ClientAddressPresenterGenerateSupportedCountryNamesInlinedSortedByClosure<T> : Comparator<Locale> {

    override fun compare(locale1: Locale, locale2: Locale) = compareValues(locale1.displayCountry, locale2.displayCountry)
}
