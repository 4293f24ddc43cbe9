package velrato.android.virtuagym.presentation.widget.dialog.userprofile

import velrato.android.common.VelratoAppBase
import velrato.android.common.data.api.response.ApiResponse
import velrato.android.common.extensions.singleIoMain
import velrato.android.common.presentation.widget.userProfile.EditNameDialog
import velrato.android.virtuagym.domain.api.user.requester.FitnessUserRequester

import javax.inject.Inject

import rx.Single

class FitnessEditNameDialog @Inject constructor() : EditNameDialog() {

    @Inject lateinit var fitnessUserRequester: FitnessUserRequester

    /**
     * Mutates the current user in place with both names, then sends the whole user in the update; once sent, the
     * stored names are the new ones, which the account screen shows and the next update sends.
     */
    override fun updateName(firstName: String, lastName: String): Single<ApiResponse> {
        val user = userMapper.getCurrentUser()
        with(user) {
            setFirstname(firstName)
            setLastname(lastName)

            // The request runs on the IO scheduler and delivers its result on the main thread.
            return fitnessUserRequester.updateUser(this).doOnSuccess {
                VelratoAppBase.prefs.putString("profile.firstname", firstName)
                VelratoAppBase.prefs.putString("profile.lastname", lastName)
                VelratoAppBase.prefs.putString("profile.fullname", fullName)
            }.singleIoMain()
        }
    }
}
