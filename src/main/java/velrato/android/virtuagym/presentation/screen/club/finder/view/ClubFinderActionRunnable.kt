/*
 * When run, performs one action on the given ClubFinderActivity, chosen by mode: 0 connects its
 * googleApiClient, 2 calls refreshClubsInRegion, and any value other than 0 to 2 sets the
 * clusterManager's shouldHandleCameraChange to true.
 */
package velrato.android.virtuagym.presentation.screen.club.finder.view

class ClubFinderActionRunnable(private val activity: ClubFinderActivity, private val mode: Int) : Runnable {
    override fun run() {
        when(mode) {
            0 -> {
                activity.googleApiClient!!.connect()
            }
            1 -> {
            }
            2 -> {
                activity.refreshClubsInRegion()
            }
            else -> {
                activity.clusterManager!!.shouldHandleCameraChange = true
            }
        }
    }
}
