/*
 * Sends like and unlike requests for a profile header item, and when the server reports a failure
 * it restores the item's isLiked flag and like count.
 */
package velrato.android.virtuagym.presentation.screen.profile.model

import velrato.android.common.data.api.response.ApiResponse
import velrato.android.common.domain.api.userprofile.request.UserProfileLikeApiRequestPut
import velrato.android.common.domain.api.userprofile.requester.UserProfileRequester
import velrato.android.virtuagym.presentation.screen.profile.view.header.model.UserProfileHeaderItem
import javax.inject.Inject
import rx.Single
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class UserProfileLikeInteractor @Inject constructor() {

    @Inject
    lateinit var userProfileRequester: UserProfileRequester

    /**
     * A member extension, callable only inside this class; it runs onError for an unsuccessful
     * response on the main thread and still passes that response downstream, and the request is
     * subscribed on the io scheduler.
     */
    fun Single<ApiResponse>.scheduleLikeRequest(
        onError: () -> Unit
    ) : Single<ApiResponse> =
        observeOn(AndroidSchedulers.mainThread()).map { response ->
            if (!response.isSuccessful()) {
                // Only a response flagged unsuccessful reaches this call; a thrown error skips
                // map, so onError is not called and the item is left as it is.
                onError()
            }
            response
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * On failure it sets isLiked to false and lowers likes by one, so a count of 11 goes back to
     * 10.
     */
    fun like(item: UserProfileHeaderItem): Single<ApiResponse> =
        userProfileRequester
            .executeApiRequest(UserProfileLikeApiRequestPut(item.userProfile.userId.toLong(), true))
            .scheduleLikeRequest {
                // Revert the like state when the request fails
                item.userProfile.isLiked = false
                item.userProfile.likes--
            }

    /**
     * The mirror of like: on failure isLiked goes back to true and likes rises by one, so 10
     * becomes 11.
     */
    fun unlike(item: UserProfileHeaderItem): Single<ApiResponse> =
        userProfileRequester
            .executeApiRequest(UserProfileLikeApiRequestPut(item.userProfile.userId.toLong(), false))
            .scheduleLikeRequest {
                // Revert the like state when the request fails
                item.userProfile.isLiked = true
                item.userProfile.likes++
            }
}
