/*
 * Contract for loading the current user and sending a user update, each as an RxJava Single.
 */
package velrato.android.common.domain.api.user.requester

import velrato.android.common.data.api.response.ApiResponse
import velrato.android.common.domain.model.user.User
import rx.Single

interface IUserRequester {
    fun getCurrentUser(): Single<User>
    fun updateUser(remoteUser: User): Single<ApiResponse>
}
