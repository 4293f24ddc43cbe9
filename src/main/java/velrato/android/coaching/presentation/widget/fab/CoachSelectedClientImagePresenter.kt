/*
 * Picks which profile image a view shows for the coach's selected client. The injected user
 * details say whether a client is selected, and the picture URL comes from the app-wide
 * preferences. The caller must set view before calling loadProfileImage, which then calls exactly
 * one of the view's three methods.
 */
package velrato.android.coaching.presentation.widget.fab

import velrato.android.common.domain.UserDetails
import velrato.android.common.presentation.base.Presenter
import velrato.android.common.VelratoAppBase
import velrato.android.common.presentation.resource.ResourceRetriever
import velrato.android.virtuagym.presentation.navigation.Navigator
import javax.inject.Inject

class CoachSelectedClientImagePresenter @Inject constructor() : Presenter() {

    @Inject
    lateinit var resourceRetriever: ResourceRetriever

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var userDetails: UserDetails

    /**
     * This is lateinit and not injected, so loadProfileImage throws if it runs before this is
     * assigned.
     */
    lateinit var view: CoachSelectedClientImagePresenter.View

    interface View {
        fun showPlaceholderImage()
        fun setProfileImage(profileImageUrl: String)
        fun hideProfileImage()
    }

    /**
     * Hides the image while no coach client is selected, and shows the client's picture or, when
     * the client has none, the placeholder.
     */
    fun loadProfileImage() {
        if (!userDetails.hasCoachClient()) {
            view.hideProfileImage()
            return
        }
        val picture = VelratoAppBase.prefs.getString("selected_coach_client.picture")
        // The picture is used as a URL, so a stored "" means the client has no photo and gets the
        // placeholder.
        if (picture.isEmpty()) view.showPlaceholderImage() else view.setProfileImage(picture)
    }
}
