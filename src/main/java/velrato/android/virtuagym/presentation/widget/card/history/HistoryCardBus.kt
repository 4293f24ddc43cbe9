/*
 * Declares an injectable bus whose one PublishSubject sits in the companion object, so every
 * instance shares it, and subscribers get only items emitted after they subscribe.
 */
package velrato.android.virtuagym.presentation.widget.card.history

import velrato.android.common.data.RxBus
import velrato.android.virtuagym.presentation.widget.card.history.model.HistoryCardItem
import rx.subjects.PublishSubject
import javax.inject.Inject

/**
 * A bus that transports history card items.
 */
class HistoryCardBus @Inject constructor() : RxBus() {
    companion object {
        val subject: PublishSubject<HistoryCardItem> = PublishSubject.create()
    }
}
