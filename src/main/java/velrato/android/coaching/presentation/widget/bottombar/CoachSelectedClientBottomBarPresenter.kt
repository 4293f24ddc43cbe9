/*
 * Supplies the bottom bar with the selected client's name and with the navigator it uses on a tap.
 */
package velrato.android.coaching.presentation.widget.bottombar

import velrato.android.common.VelratoAppBase
import velrato.android.common.domain.UserDetails
import velrato.android.common.presentation.base.Presenter
import velrato.android.common.presentation.resource.ResourceRetriever
import velrato.android.virtuagym.presentation.navigation.Navigator
import javax.inject.Inject

class CoachSelectedClientBottomBarPresenter @Inject constructor() : Presenter() {

    @Inject lateinit var resourceRetriever: ResourceRetriever
    @Inject lateinit var navigator: Navigator
    @Inject lateinit var userDetails: UserDetails

    /**
     * Read from the shared prefs on each access, so it gives the value stored at that moment.
     */
    val selectedClientName: String
        get() = VelratoAppBase.prefs.getString("selected_coach_client.name")
}
