/*
 * Holds everything the club detail screen shows for one club: the contact block is always present,
 * while opening hours, location and services may each be null. When one of them is null, the
 * presenter hides that section.
 */
package velrato.android.virtuagym.presentation.screen.club.detail.model

import velrato.android.virtuagym.presentation.screen.club.detail.view.contact.ClubContactItem
import velrato.android.virtuagym.presentation.screen.club.detail.view.location.ClubLocationItem
import velrato.android.virtuagym.presentation.screen.club.detail.view.openinghours.ClubOpeninghoursItem
import velrato.android.virtuagym.presentation.screen.club.detail.view.services.ClubServicesItem

import java.io.Serializable

data class ClubDetailItem (
    val clubId: Long,
    val contact: ClubContactItem,
    val openingHours: ClubOpeninghoursItem?,
    val location: ClubLocationItem?,
    val services: ClubServicesItem?): Serializable {

    /**
     * Declared in the body, so it is left out of the generated equals, hashCode, toString and
     * copy. It starts as true. The presenter enables the switch-club control only while this is
     * true.
     */
    var enabled = true
}
