/*
 * Holds one PublishSubject for content-type changes of the community stream. Because it lives in
 * the companion, all bus instances share it.
 */
package velrato.android.virtuagym.presentation.screen.home.community

import rx.subjects.PublishSubject
import velrato.android.common.data.RxBus
import velrato.android.common.domain.api.socialupdate.requester.SocialUpdateRequester
import javax.inject.Inject

class HomeCommunityBus @Inject constructor() : RxBus() {
    companion object {
        /**
         * Exposed as a static field so Java code can reach it without an instance.
         */
        @JvmField
        val sStreamContentTypeChangedObservable: PublishSubject<SocialUpdateRequester.ContentType> = PublishSubject.create()
    }
}
