/*
 * Holds the address step's supported country lists, the club's locale and a view contract for
 * reading and filling the address fields; no logic runs here.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.add.presenter.advancedinfo

import velrato.android.common.presentation.resource.ResourceRetriever
import java.util.Locale
import javax.inject.Inject

class ClientAddressPresenter @Inject constructor() {

    @Inject
    lateinit var resourceRetriever: ResourceRetriever

    lateinit var view: View

    var supportedCountryLocales: MutableList<Locale> = ArrayList()

    var supportedCountryLocalesList: List<Locale> = emptyList()

    var supportedCountryNames: List<String> = emptyList()

    var clubLocale: Locale? = null

    interface View {
        fun setCountries(countryList: List<String>)
        fun getStreetName(): String
        fun setStreetName(streetName: String)
        fun getStreetExtra(): String
        fun getZipcode(): String
        fun setZipcode(zip: String)
        fun getCity(): String
        fun setCity(cityName: String)
        /**
         * The view exposes the chosen country both as a code and as a list index.
         */
        fun getSelectedCountryCode(): String
        fun getSelectedCountryIndex(): Int
        fun setSelectedCountryIndex(countryIndex: Int)
    }
}
