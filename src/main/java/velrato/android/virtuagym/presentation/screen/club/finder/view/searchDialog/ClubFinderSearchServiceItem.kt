/*
 * Builds one selectable service entry for the club finder search dialog from a club service model.
 * It converts the numeric id to a string and builds the icon URL from the platform's live
 * hostname.
 */
package velrato.android.virtuagym.presentation.screen.club.finder.view.searchDialog

import velrato.android.common.domain.api.club.jsonmodel.ClubServiceJsonModel
import velrato.android.common.domain.url.PlatformUrl
import velrato.android.virtuagym.data.injection.Injector

import javax.inject.Inject

class ClubFinderSearchServiceItem(model: ClubServiceJsonModel) {
    @Inject
    lateinit var platformUrl: PlatformUrl
    val serviceId: String
    val iconUrl: String
    val text: String
    var isSelected = false

    init {
        // Injection must run first because platformUrl is a lateinit read two lines below, and
        // reading it before injection throws.
        Injector.applicationComponent().injectClubFinderSearchServiceItem(this)
        this.serviceId = model.service_id.toString()
        this.iconUrl = String.format("%s/images/club_services/%s", platformUrl.getLiveHostname(), model.icon)
        this.text = model.text.orEmpty()
    }
}
