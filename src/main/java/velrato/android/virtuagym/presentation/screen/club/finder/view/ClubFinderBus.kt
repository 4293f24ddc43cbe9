/*
 * Offers a publish/subscribe event bus for the club finder built on PublishSubjects held in the
 * companion object. Because the subjects are static, every ClubFinderBus instance shares the same
 * streams, and so does any code that emits to the subjects directly. Each subscribe method passes
 * a subject and an action to the inherited RxBus subscribe and returns the Subscription, which the
 * caller must unsubscribe to stop delivery. A PublishSubject delivers only events emitted after
 * subscription, so earlier events never reach late subscribers.
 */
package velrato.android.virtuagym.presentation.screen.club.finder.view

import velrato.android.common.data.RxBus
import velrato.android.virtuagym.presentation.screen.club.finder.view.list.ClubFinderListItemClicked
import velrato.android.virtuagym.presentation.screen.club.finder.view.searchDialog.ClubFinderSearchDialog
import velrato.android.virtuagym.presentation.screen.club.finder.view.searchDialog.ClubFinderSearchServiceItemViewHolder
import rx.Subscription
import rx.functions.Action1
import rx.subjects.PublishSubject
import javax.inject.Inject

class ClubFinderBus @Inject
constructor() : RxBus() {
    companion object {
        val searchResultSubject: PublishSubject<ClubFinderSearchDialog.SearchResult> = PublishSubject.create()
        val stateChangedSubject: PublishSubject<ClubFinderStateHandler.StateChanged> = PublishSubject.create()
        /**
         * The footer subjects carry only a signal, so their payload type is nullable Unit.
         */
        val footerSingleTapSubject: PublishSubject<Unit?> = PublishSubject.create()
        val footerDraggedUpSubject: PublishSubject<Unit?> = PublishSubject.create()
        val listItemClickedSubject: PublishSubject<ClubFinderListItemClicked> = PublishSubject.create()
        val clubDataUpdatedSubject: PublishSubject<ClubFinderActivity.ClubDataUpdated> = PublishSubject.create()
        val serviceCheckChangedSubject: PublishSubject<ClubFinderSearchServiceItemViewHolder.ServiceCheckChanged> = PublishSubject.create()
    }

    // Subscribers receive the SearchResult values passed to publishSearchClicked.
    fun subscribeToSearchClicked(action: Action1<Any>): Subscription = subscribe(searchResultSubject, action)
    fun publishSearchClicked(searchResult: ClubFinderSearchDialog.SearchResult) = searchResultSubject.onNext(searchResult)
    fun subscribeToStateChanged(action: Action1<Any>): Subscription = subscribe(stateChangedSubject, action)
    // The wrapper drops the emitted value and calls the action with Unit, so subscribers see Unit
    // even when the subject emits null.
    fun subscribeToFooterSingleTapUp(action: Action1<Any>): Subscription = subscribe(footerSingleTapSubject, Action1 { action.call(Unit) })
    fun subscribeToFooterDraggedUp(action: Action1<Any>): Subscription = subscribe(footerDraggedUpSubject, Action1 { action.call(Unit) })
    fun subscribeToClubListItemClicked(action: Action1<Any>): Subscription = subscribe(listItemClickedSubject, action)
    fun onClubDataUpdated(event: ClubFinderActivity.ClubDataUpdated) = clubDataUpdatedSubject.onNext(event)
    fun subscribeToServiceCheckChanged(action: Action1<Any?>): Subscription = subscribe(serviceCheckChangedSubject, action)
}
