/*
 * A presenter holding an injected profile picker bus and user details, plus the View contract that
 * a coach profile header implements for loading, empty state, name and picture.
 */
package velrato.android.virtuagym.presentation.widget.card.coach.accountheaderuserprofile.presenter

import velrato.android.common.domain.UserDetails
import velrato.android.common.presentation.base.Presenter
import velrato.android.virtuagym.presentation.screen.home.me.view.profile.ProfilePickerBus
import javax.inject.Inject

class CoachUserProfilePresenter @Inject constructor() : Presenter() {

    /**
     * This is lateinit, so it must be assigned before any use or access throws.
     */
    lateinit var view: View

    @Inject
    lateinit var profilePickerBus: ProfilePickerBus
    @Inject
    lateinit var userDetails: UserDetails

    interface View {
        fun showLoading()
        fun showEmptyState()
        fun setUserName(userName: String)
        fun setProfilePicture(profilePicture: String)
    }
}
