/*
 * Supplies the email update for the shared edit-email dialog: it sets the new address on the user
 * returned by userMapper.getCurrentUser and sends that user through updateUserEmail, returning the
 * resulting Single.
 */
package velrato.android.virtuagym.presentation.widget.dialog.userprofile

import velrato.android.common.data.api.response.ApiResponse
import velrato.android.common.extensions.singleIoMain
import velrato.android.common.presentation.widget.userProfile.EditUserEmailDialog
import velrato.android.virtuagym.domain.api.user.requester.FitnessUserRequester

import javax.inject.Inject

import rx.Single

class FitnessEditUserEmailDialog @Inject constructor() : EditUserEmailDialog() {

    @Inject lateinit var fitnessUserRequester: FitnessUserRequester

    override fun updateEmail(email: String): Single<ApiResponse> {
        val user = userMapper.getCurrentUser().apply {
            this.email = email
        }
        return fitnessUserRequester.updateUserEmail(user).singleIoMain()
    }
}
