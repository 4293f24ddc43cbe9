/*
 * Builds a ClubDetailItem in two ways: from a club JSON model returned by the API, or from a
 * stored Club. Both overloads pick a print logo first and fall back to the plain logo. Both turn
 * that logo into a 300x120 thumbnail URL through imageLoader. Each optional section (opening
 * hours, location, services) becomes null when its source data is missing or unusable. The
 * injected fields are lateinit, so they must be set before either method runs.
 */
package velrato.android.virtuagym.presentation.screen.club.detail.model

import android.graphics.Color

import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.api.club.jsonmodel.ClubV1JsonModel
import velrato.android.common.domain.model.club.Club
import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.common.domain.model.club.openingperiod.ClubOpeningPeriod
import velrato.android.common.domain.model.user.UserMapper
import velrato.android.common.domain.url.PlatformUrl
import velrato.android.common.presentation.image.loader.ImageLoader
import velrato.android.common.presentation.image.loader.ImageQualityPath
import velrato.android.logging.Logger
import velrato.android.virtuagym.presentation.screen.club.detail.view.contact.ClubContactItem
import velrato.android.virtuagym.presentation.screen.club.detail.view.location.ClubLocationItem
import velrato.android.virtuagym.presentation.screen.club.detail.view.openinghours.ClubOpeninghoursItem
import velrato.android.virtuagym.presentation.screen.club.detail.view.services.ClubServiceItem
import velrato.android.virtuagym.presentation.screen.club.detail.view.services.ClubServicesItem

import javax.inject.Inject

class ClubDetailItemMapper @Inject constructor() {

    @Inject
    lateinit var platformUrl: PlatformUrl

    @Inject
    lateinit var clubFeatures: ClubFeatures

    @Inject
    lateinit var imageLoader: ImageLoader

    @Inject
    lateinit var userMapper: UserMapper

    @Inject
    lateinit var userDetails: UserDetails

    fun mapToClubDetailItem(club: ClubV1JsonModel): ClubDetailItem {

            // A print logo that is null or empty gives way to club.logo, which may itself be null.
            val logo: String?
            if (!club.print_logo.isNullOrEmpty()) {
                logo = club.print_logo
            } else {
                logo = club.logo
            }


        val logoUrl = if (logo != null) {
            imageLoader.getThumbnailUrl(logo, ImageQualityPath.CLUB_IMAGE_300_120)
        } else {
            null
        }

        var gradient: Int? = null
        try {
            // The hex value is stored without its leading '#'. A null gradient_light gives
            // "#null", and any value parseColor rejects throws. In both cases the error is logged
            // and gradient stays null.
            gradient = Color.parseColor("#" + club.gradient_light)
        } catch (e: Exception) {
            Logger.debug("Color : ${club.gradient_light}")
            Logger.logException(e)
        }

        val isCurrentClub: Boolean
        // Only when multi-club is enabled can this be true, and then only if the user's club id
        // equals this club's id. The stored-club overload always passes true instead.
        isCurrentClub = if (clubFeatures.isMultiClubEnabled()) {
            userDetails.clubId == club.club_id
        } else {
            false
        }

        val contactItem = ClubContactItem(club.club_id, club.name, logoUrl, gradient, club.email, club.website, club.phone, club.fb_page, isCurrentClub)

        var openingHoursItem: ClubOpeninghoursItem? = null
        // A null or empty period list leaves openingHoursItem null. The check also covers the !!
        // on the next line.
        if (!club.opening_periods.isNullOrEmpty()) {
            val periods = club.opening_periods!!.map { period -> ClubOpeningPeriod(period.day, period.start, period.end) }
            openingHoursItem = ClubOpeninghoursItem(periods.toMutableList(), club.opening_notes)
        }

        var locationItem: ClubLocationItem? = null
        try {
            val gpsLocation = club.gps_location?.let {
                Pair(it.lat.toDouble(), it.lng.toDouble())
            }
            if (gpsLocation != null) {
                locationItem = ClubLocationItem(club.name, club.formatted_address.orEmpty(), gpsLocation)
            }
        } catch (e: Exception) {
            // Unparsable coordinates leave the club without a location
        }

        var servicesItem: ClubServicesItem? = null
        if (!club.services.isNullOrEmpty()) {
            // Each icon path is appended to the live hostname plus "/images/club_services/" to
            // build its URL.
            val url = platformUrl.getLiveHostname() + "/images/club_services/"
            val services = club.services!!.map { service -> ClubServiceItem(url + service.icon, service.text) }
            servicesItem = ClubServicesItem(services)
        }

        return ClubDetailItem(club.club_id, contactItem, openingHoursItem, locationItem, servicesItem)
    }

    /** The stored current club: contact, location, opening hours and services (stored as their texts). */
    fun mapToClubDetailItem(club: Club): ClubDetailItem {
        val logo = club.printLogo?.takeIf { it.isNotEmpty() } ?: club.logo
        val logoUrl = logo?.let { imageLoader.getThumbnailUrl(it, ImageQualityPath.CLUB_IMAGE_300_120) }
        // Unlike the API overload, this passes gradientStart as the colour and true for the
        // current-club flag.
        val contact = ClubContactItem(club.id, club.name, logoUrl, club.gradientStart, club.clubMail, club.website, club.phone, club.facebookUrl, true)
        // Example: "52.37, 4.89" splits into two parts, each is trimmed and parsed, and the result
        // is Pair(52.37, 4.89). Parts that do not parse are dropped, so one bad value leaves fewer
        // than two numbers. Three values also fail the size check. Either way the location is
        // null.
        val location = club.location?.split(",")?.mapNotNull { it.trim().toDoubleOrNull() }?.takeIf { it.size == 2 }
            ?.let { ClubLocationItem(club.name, club.formattedAddress.orEmpty(), Pair(it[0], it[1])) }
        // An empty period list gives null, so the presenter hides the hours section.
        val openingHours = club.openingPeriods.takeIf { it.isNotEmpty() }
            ?.let { periods -> ClubOpeninghoursItem(periods.map { ClubOpeningPeriod(it.day, it.start, it.end) }.toMutableList(), club.hoursNotes) }
        // Example: "Pool,,Sauna" gives two services, because blank entries are filtered out; the
        // texts are not trimmed. Each service gets an empty icon URL, since only the texts are
        // stored.
        val services = club.services?.split(",")?.filter { it.isNotBlank() }?.takeIf { it.isNotEmpty() }
            ?.let { texts -> ClubServicesItem(texts.map { ClubServiceItem("", it) }) }
        return ClubDetailItem(club.id, contact, openingHours, location, services)
    }
}
