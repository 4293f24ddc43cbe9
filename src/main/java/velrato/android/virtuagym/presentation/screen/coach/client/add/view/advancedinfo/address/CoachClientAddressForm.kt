/*
 * Builds a client address form with text fields for street, extra line, zipcode and city, plus a
 * country spinner filled through the presenter. On construction it inflates the layout, injects
 * the presenter, sets input filters and points the presenter back at this view. It then derives
 * the supported country names, the supported locales and the primary club's locale from the
 * device's available locales, and preselects the club's country. The presenter holds all country
 * state, and both country lookups go through presenter.supportedCountryLocalesList.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.add.view.advancedinfo.address

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import velrato.android.common.VelratoAppBase
import velrato.android.common.presentation.widget.edittext.CustomInputFilter
import velrato.android.common.presentation.widget.edittext.InputFilterType
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.coach.client.add.presenter.advancedinfo.ClientAddressPresenter
import velrato.android.virtuagym.presentation.screen.coach.client.add.presenter.advancedinfo.ClientAddressPresenterGenerateSupportedCountryNamesInlinedSortedByClosure
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.android.synthetic.main.widget_coach_client_address_form.view.*
import java.util.Locale
import javax.inject.Inject

/**
 * An address form for adding a client's address as a coach
 */
class CoachClientAddressForm(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs), ClientAddressPresenter.View {

    init {
        inflate(context, R.layout.widget_coach_client_address_form, this)

        // Must run before any use of presenter below, since the lateinit field is set only by
        // injection.
        Injector.viewComponent(this).inject(this)

        // Block emoji input and limit each field to 255 characters
        street_name.filters = arrayOf(CustomInputFilter(InputFilterType.NO_EMOJI), InputFilter.LengthFilter(255))
        street_extra.filters = arrayOf(CustomInputFilter(InputFilterType.NO_EMOJI), InputFilter.LengthFilter(255))
        zipcode.filters = arrayOf(CustomInputFilter(InputFilterType.NO_EMOJI), InputFilter.LengthFilter(255))
        city.filters = arrayOf(CustomInputFilter(InputFilterType.NO_EMOJI), InputFilter.LengthFilter(255))

        // Needed before presenter.view.setCountries further down, which calls back into this view.
        presenter.view = this

        // Collect the supported locales and the locale of the primary club
        val supportedCountryCodes = presenter.resourceRetriever.getStringArray(R.array.supported_countries)
        val all = Locale.getAvailableLocales()
        val clubCountryCode = VelratoAppBase.prefs.getString("primary_club.country_code")
        presenter.supportedCountryLocales = ArrayList()
        // A country with several locales adds each of them. clubLocale ends up as the last locale,
        // in getAvailableLocales order, whose country matches the stored club code.
        for (locale in all) {
            val country = locale.country
            if (supportedCountryCodes.contains(country)) {
                presenter.supportedCountryLocales.add(locale)
            }
            if (country == clubCountryCode) {
                presenter.clubLocale = locale
            }
        }

        // These are the names the spinner shows: one entry per display country in natural string
        // order, so locales fr_BE and nl_BE together yield a single entry.
        presenter.supportedCountryNames = presenter.supportedCountryLocales.map { it.displayCountry }.distinct().sorted()
        presenter.supportedCountryLocalesList = presenter.supportedCountryLocales
        // The locale list is deduplicated by display country in the same way, but it is ordered by
        // the named comparator rather than by sorted().
        presenter.supportedCountryLocalesList = presenter.supportedCountryLocalesList
            .distinctBy { it.displayCountry }
            .sortedWith(ClientAddressPresenterGenerateSupportedCountryNamesInlinedSortedByClosure<Locale>())

        presenter.view.setCountries(presenter.supportedCountryNames)

        // Preselect the country of the primary club
        val displayCountry = presenter.clubLocale?.displayCountry
        // If clubLocale is null or its country is unsupported, this is null, indexOf returns -1
        // and nothing is preselected. With names [Belgium, France, Netherlands] and a French club,
        // index 1 is selected.
        val clubCountryName = presenter.supportedCountryNames.firstOrNull { it == displayCountry }
        val index = presenter.supportedCountryNames.indexOf(clubCountryName)
        if (index != -1) {
            presenter.view.setSelectedCountryIndex(index)
        }
    }

    @Inject
    lateinit var presenter: ClientAddressPresenter

    override fun setCountries(countryList: List<String>) {
        val arrayAdapter = ArrayAdapter<String>(context!!, android.R.layout.simple_spinner_item, countryList)
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        countries.adapter = arrayAdapter
    }

    override fun getStreetName(): String {
        return street_name.text.toString()
    }

    override fun setStreetName(streetName: String) {
        // Hint animation is off around setText so the floating hint moves into place at once when
        // text is filled in programmatically. It is turned back on for typing.
        street_name_layout.isHintAnimationEnabled = false
        street_name.setText(streetName)
        street_name_layout.isHintAnimationEnabled = true
    }

    override fun getStreetExtra(): String {
        return street_extra.text.toString()
    }

    fun setStreetExtra(streetExtra: String) {
        // Same hint handling as setStreetName.
        street_extra_layout.isHintAnimationEnabled = false
        street_extra.setText(streetExtra)
        street_extra_layout.isHintAnimationEnabled = true
    }

    override fun getZipcode(): String {
        return zipcode.text.toString()
    }

    override fun setZipcode(zip: String) {
        zipcode_layout.isHintAnimationEnabled = false
        zipcode.setText(zip)
        zipcode_layout.isHintAnimationEnabled = true
    }

    override fun getCity(): String {
        return city.text.toString()
    }

    override fun setCity(cityName: String) {
        city_layout.isHintAnimationEnabled = false
        city.setText(cityName)
        city_layout.isHintAnimationEnabled = true
    }

    /**
     * Maps the spinner position to an entry of supportedCountryLocalesList and returns that
     * locale's country code. A position of -1 (nothing selected) throws IndexOutOfBoundsException.
     */
    override fun getSelectedCountryCode(): String =
        presenter.supportedCountryLocalesList[presenter.view.getSelectedCountryIndex()].country

    override fun getSelectedCountryIndex(): Int = countries.selectedItemPosition

    override fun setSelectedCountryIndex(countryIndex: Int) {
        countries.setSelection(countryIndex)
    }

    /**
     * Compares case-insensitively using English case rules, so "nl" finds a locale whose country
     * is "NL" regardless of the device language. An unknown code gives a null locale and index -1,
     * and the spinner stays unchanged.
     */
    fun setCountry(countryCode: String) {
        val locale = presenter.supportedCountryLocalesList.firstOrNull {
            it.country.toLowerCase(Locale.ENGLISH) == countryCode.toLowerCase(Locale.ENGLISH)
        }
        val index = presenter.supportedCountryLocalesList.indexOf(locale)
        if (index != -1) {
            presenter.view.setSelectedCountryIndex(index)
        }
    }
}
