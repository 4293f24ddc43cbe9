/*
 * Fetches the services of the stored primary club, wraps each raw model as a search item in order,
 * and hands the list to updateServices. Any throwable, including a null response body, is logged
 * and leaves the dialog's list as it was.
 */
package velrato.android.virtuagym.presentation.screen.club.finder.view.searchDialog

import velrato.android.common.VelratoAppBase
import velrato.android.logging.Logger

suspend fun ClubFinderSearchDialog.loadClubServices() {
    try {
        val servicesResponse = retrofitApiClient.clubServicesApi.getClubServices(VelratoAppBase.prefs.primaryClubId, 1)

        val serviceRawData = servicesResponse.body()!!.result

        val services = ArrayList<ClubFinderSearchServiceItem>(serviceRawData.size)

        for (model in serviceRawData) {
            services.add(ClubFinderSearchServiceItem(model))
        }

        ClubFinderSearchDialog.updateServices(this, services)
    } catch (throwable: Throwable) {
        Logger.log(throwable)
    }
}
