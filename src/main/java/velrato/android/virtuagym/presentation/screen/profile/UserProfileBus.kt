/*
 * Holds three PublishSubjects in the companion object, so every injected instance shares the same
 * streams; a subscriber gets only items published after it subscribes.
 */
package velrato.android.virtuagym.presentation.screen.profile

import android.graphics.Bitmap
import velrato.android.common.data.RxBus
import velrato.android.virtuagym.presentation.screen.profile.view.header.model.UserProfileHeaderItem
import javax.inject.Inject
import rx.subjects.PublishSubject

class UserProfileBus @Inject constructor() : RxBus() {

    companion object {
        val headerItemPublisher: PublishSubject<UserProfileHeaderItem> = PublishSubject.create()
        val bitmapPublisher: PublishSubject<Bitmap> = PublishSubject.create()
        val headerItemRefreshPublisher: PublishSubject<UserProfileHeaderItem> = PublishSubject.create()
    }
}
