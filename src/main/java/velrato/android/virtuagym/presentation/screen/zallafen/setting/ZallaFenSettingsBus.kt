/*
 * Carries settings edits from OK clicks to subscribers through four shared PublishSubjects, one
 * per value type. Because they live in the companion object, every bus instance subscribes to the
 * same subjects, and a subscriber receives only values emitted after it subscribed.
 */
package velrato.android.virtuagym.presentation.screen.zallafen.setting

import velrato.android.common.data.Gender
import velrato.android.common.data.RxBus
import velrato.android.common.data.unit.Height
import velrato.android.features.zallafen.domain.model.onyx.model.ZallaFenOnyxActivityLevel
import rx.functions.Action1
import rx.subjects.PublishSubject
import java.util.Calendar
import javax.inject.Inject

class ZallaFenSettingsBus @Inject
constructor() : RxBus() {

    // Action1<in T> accepts an action typed for a supertype of T, such as an Action1<Any> on the
    // height subject.
    fun <T> onSettingChanged(observable: PublishSubject<T>, action: Action1<in T>) = subscribe(observable, action)

    companion object {
        init {
            // two further subjects are created but never kept
            PublishSubject.create<Any>()
            PublishSubject.create<Any>()
        }

        @JvmField
        val onEditHeightOkClickedObservable: PublishSubject<Height> = PublishSubject.create()
        @JvmField
        val onEditGenderOkClickedObservable: PublishSubject<Gender> = PublishSubject.create()
        @JvmField
        val onEditBirthdayOkClickedObservable: PublishSubject<Calendar> = PublishSubject.create()
        @JvmField
        val onEditActivityLevelOkClickedObservable: PublishSubject<ZallaFenOnyxActivityLevel> = PublishSubject.create()
    }
}
