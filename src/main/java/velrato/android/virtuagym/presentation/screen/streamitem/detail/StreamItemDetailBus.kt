/*
 * Event bus for the stream item detail screen, with two static subjects shared by all instances
 * that carry Int values for deleted and liked comments.
 */
package velrato.android.virtuagym.presentation.screen.streamitem.detail

import velrato.android.common.data.RxBus
import rx.subjects.PublishSubject
import javax.inject.Inject

class StreamItemDetailBus @Inject
constructor() : RxBus() {

    companion object {

        @JvmField
        val commentDeletedSubject = PublishSubject.create<Int>()

        @JvmField
        val commentLikedSubject = PublishSubject.create<Int>()
    }
}
