/*
 * Relays activity player playlist items between publishers and subscribers. The subjects live in
 * the companion object, so every injected bus instance shares the same streams. A PublishSubject
 * does not replay earlier items, so subscribers only get items published after they attach.
 */
package velrato.android.ui.activity.domain.activityplayer

import android.util.Pair
import velrato.android.common.data.RxBus
import javax.inject.Inject
import rx.functions.Action1
import rx.subjects.PublishSubject

class ActivityPlayerBus @Inject constructor() : RxBus() {

    fun publishCardioItem(item: CardioActivityPlaylistItem) {
        cardioActivitySubject.onNext(item)
    }

    fun publishStrengthItem(item: StrengthActivityPlaylistItem) {
        strengthActivitySubject.onNext(item)
    }

    fun publishRestItem(item: ActivityRestPlaylistItem) {
        restItemSubject.onNext(item)
    }

    /**
     * Hands the shared end-of-playlist stream to the inherited subscribe helper. No method in this
     * class publishes to that stream.
     */
    fun subscribeEndOfPlaylist(onNext: Action1<Pair<ActivityPlaylistItem, ActivityPlaylistItem>>) = subscribe(sEndOfPlaylistItemObservable, onNext)

    companion object {

        val cardioActivitySubject = PublishSubject.create<CardioActivityPlaylistItem>()
        val strengthActivitySubject = PublishSubject.create<StrengthActivityPlaylistItem>()

        val intSubject = PublishSubject.create<Int>()
        val sEndOfPlaylistItemObservable = PublishSubject.create<Pair<ActivityPlaylistItem, ActivityPlaylistItem>>()
        val restItemSubject = PublishSubject.create<ActivityRestPlaylistItem>()

        val voidSubject = PublishSubject.create<Void>()
    }

}
