package velrato.android.coaching.presentation.widget.fab

import velrato.android.common.domain.UserDetails
import velrato.android.common.presentation.base.Presenter
import velrato.android.common.presentation.navigation.ICoachNavigator
import velrato.android.common.presentation.resource.ResourceRetriever
import javax.inject.Inject

class CoachSelectedClientImagePresenter @Inject constructor() : Presenter() {

    @Inject
    lateinit var resourceRetriever: ResourceRetriever

    @Inject
    lateinit var coachNavigator: ICoachNavigator

    @Inject
    lateinit var userDetails: UserDetails

    /**
     * Must be assigned before any presenter code touches the view; reading it earlier throws
     * because it is lateinit.
     */
    lateinit var view: CoachSelectedClientImagePresenter.View

    /**
     * The presenter changes the image only through these three calls: placeholder, URL-backed
     * image, or hidden.
     */
    interface View {
        fun showPlaceholderImage()
        fun setProfileImage(profileImageUrl: String)
        fun hideProfileImage()
    }
}
