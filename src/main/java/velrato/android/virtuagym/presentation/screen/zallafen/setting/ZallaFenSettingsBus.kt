package velrato.android.virtuagym.presentation.screen.zallafen.setting

import velrato.android.common.data.Gender
import velrato.android.common.data.RxBus
import velrato.android.common.data.unit.Height
import velrato.android.features.zallafen.domain.model.onyx.model.ZallaFenOnyxActivityLevel
import rx.subjects.PublishSubject
import java.util.Calendar
import javax.inject.Inject

class ZallaFenSettingsBus @Inject
constructor() : RxBus() {

    companion object {
        init {
            // two further subjects are created but never kept
            PublishSubject.create<Any>()
            PublishSubject.create<Any>()
        }

        /**
         * Fields are static and shared, so every bus instance publishes to and observes the same
         * subjects.
         */
        @JvmField
        val PUBLISH_HEIGHT: PublishSubject<Height> = PublishSubject.create()
        @JvmField
        val PUBLISH_GENDER: PublishSubject<Gender> = PublishSubject.create()
        @JvmField
        val PUBLISH_BIRTHDAY: PublishSubject<Calendar> = PublishSubject.create()
        @JvmField
        val PUBLISH_ACTIVITY_LEVEL: PublishSubject<ZallaFenOnyxActivityLevel> = PublishSubject.create()
    }
}
