/*
 * Sends like and unlike requests for a stream post, choosing the message or social update endpoint
 * from the post's isMessage flag. Both paths go through applyLikeRequest, which moves the work off
 * the main thread. Each path also attaches a rollback that reverses the local like state and
 * count.
 */
package velrato.android.virtuagym.presentation.widget.stream.view.viewholder.base.model

import velrato.android.common.data.api.response.ApiResponse
import velrato.android.common.domain.api.message.request.MessageLikeApiRequestPut
import velrato.android.common.domain.api.message.requester.MessageRequester
import velrato.android.common.domain.api.socialupdate.request.SocialUpdateLikeApiRequestPut
import velrato.android.common.domain.api.socialupdate.requester.SocialUpdateRequester
import velrato.android.common.domain.model.socialupdate.SocialUpdate
import velrato.android.virtuagym.presentation.screen.streamitem.detail.model.ApiResponseErrorFunc
import rx.Single
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import javax.inject.Inject

class StreamItemLikeInteractor @Inject
constructor() {

    @Inject
    lateinit var messageRequester: MessageRequester

    @Inject
    lateinit var socialUpdateRequester: SocialUpdateRequester

    // Runs the request on the IO scheduler and delivers the result on the main thread. The mapping
    // step receives errorFunc, which is the rollback to apply for a failed response.
    fun applyLikeRequest(single: Single<ApiResponse>, errorFunc: () -> Unit): Single<ApiResponse> {
        return single
            .map(ApiResponseErrorFunc<ApiResponse>(errorFunc))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun like(socialUpdate: SocialUpdate): Single<ApiResponse> {
        var request: Single<ApiResponse> = this.socialUpdateRequester.sendRequest(SocialUpdateLikeApiRequestPut(socialUpdate.remoteId, true))

        if (socialUpdate.isMessage) {
            request = this.messageRequester.sendRequest(MessageLikeApiRequestPut(socialUpdate.remoteId, true))
        }

        // Reverses the presenter's optimistic like: an item raised from 4 to 5 likes goes back to
        // 4 and is marked unliked.
        return applyLikeRequest(request) {
            socialUpdate.isLiked = false
            socialUpdate.likeCount--
        }
    }

    fun unlike(socialUpdate: SocialUpdate): Single<ApiResponse> {
        var request: Single<ApiResponse> = this.socialUpdateRequester.sendRequest(SocialUpdateLikeApiRequestPut(socialUpdate.remoteId, false))

        if (socialUpdate.isMessage) { // Is message
            request = this.messageRequester.sendRequest(MessageLikeApiRequestPut(socialUpdate.remoteId, false))
        }

        // Mirror of the like rollback: the item is marked liked again and its count goes back up
        // by one.
        return applyLikeRequest(request) {
            socialUpdate.isLiked = true
            socialUpdate.likeCount++
        }
    }
}
