/*
 * Supplies the username update for the shared edit-username dialog: it sets the new name on the
 * user from userMapper.getCurrentUser and sends the whole user through updateUser, unlike the
 * email dialog, which uses updateUserEmail.
 */
package velrato.android.virtuagym.presentation.widget.dialog.userprofile

import velrato.android.common.data.api.response.ApiResponse
import velrato.android.common.extensions.singleIoMain
import velrato.android.common.presentation.widget.userProfile.EditUsernameDialog
import velrato.android.virtuagym.domain.api.user.requester.FitnessUserRequester

import javax.inject.Inject

import rx.Single

class FitnessEditUsernameDialog @Inject constructor() : EditUsernameDialog() {

    @Inject lateinit var fitnessUserRequester: FitnessUserRequester

    override fun updateUsername(userName: String): Single<ApiResponse> {
        val user = userMapper.getCurrentUser()
        user.username = userName
        return fitnessUserRequester.updateUser(user).singleIoMain()
    }
}
