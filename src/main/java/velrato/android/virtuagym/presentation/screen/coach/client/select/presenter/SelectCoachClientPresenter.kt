/*
 * Loads coach clients from the list model page by page and keeps only those that support
 * messaging. It passes them to the View, marking items already held in the selection interactor as
 * checked. The first page decides what the screen shows: the list with search, selection and
 * continue controls, a no-results message, or an empty-state message. view must be assigned before
 * either load runs, and every subscription goes into one shared CompositeSubscription.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.select.presenter

import android.text.TextUtils

import velrato.android.common.data.Gender
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.model.user.UserWeight
import velrato.android.common.extensions.singleIoMain
import velrato.android.common.extensions.subscribeOnSuccess
import velrato.android.common.presentation.base.ScreenPresenter
import velrato.android.virtuagym.presentation.adapter.clientlist.model.CoachClientListItem
import velrato.android.virtuagym.presentation.screen.coach.client.select.model.CoachClientSelectInteractor
import velrato.android.virtuagym.presentation.screen.coach.home.clients.model.CoachClientListModel

import javax.inject.Inject

import rx.subscriptions.CompositeSubscription

class SelectCoachClientPresenter @Inject constructor() : ScreenPresenter() {

    @Inject
    lateinit var model: CoachClientListModel
    @Inject
    lateinit var coachClientSelectInteractor: CoachClientSelectInteractor
    @Inject
    lateinit var userDetails: UserDetails
    @Inject
    lateinit var analyticsInteractor: FirebaseAnalyticsInteractor

    lateinit var view: View
    val subscriptions = CompositeSubscription()

    /**
     * Holds only the filtered first page; loadNextPage appends to the view without changing this
     * list.
     */
    var displayedList: List<CoachClientListItem> = arrayListOf()

    interface View {
        fun showClients(items: List<CoachClientListItem>)
        fun setSelectedClientListVisible(checked: Boolean)
        fun removeSelectedClient(item: CoachClientListItem)
        fun hideNoContent()
        fun showContinueButton()
        fun hideClientList()
        fun showNoClientsMale()
        fun showNoClientsFemale()
        fun hideSelectedClientList()
        fun hideSearchOption()
        fun hideContinueButton()
        fun showClientRequiredMessage()
        fun showMaxClientsSelected(max: Int)
        fun returnSelectedClients(weights: List<UserWeight>)
        fun scrollToEnd()
        fun addSelectedClient(item: CoachClientListItem)
        fun showSearchOption()
        fun showClientList()
        fun appendClients(items: List<CoachClientListItem>)
        fun showSelectedClientList()
        fun showNoSearchResults()
        fun refreshClientItem(position: Int)
    }

    /**
     * Always requests page 1. The result replaces both the shown list and displayedList, and the
     * same callback switches the screen between its content and empty states.
     */
    fun loadClientList() {
        subscriptions.add(
            model.getItemsForPage(1).singleIoMain().subscribeOnSuccess { items ->
                val filteredItems = filterListForDisplay(items)

                if (filteredItems.isNotEmpty()) {
                    with(view) {
                        showSearchOption()
                        showSelectedClientList()
                        showClientList()
                        showContinueButton()
                        hideNoContent()
                    }
                    displayedList = filteredItems
                    view.showClients(displayedList)
                } else {
                    // When a search query is set, an empty filtered page only shows the no-results
                    // message, and the search option stays visible.
                    if (!TextUtils.isEmpty(model.searchQuery)) {
                        view.showNoSearchResults()
                    } else {
                        // Any gender value other than MALE gets the female wording.
                        if (userDetails.genderFromPrefs == Gender.MALE) {
                            view.showNoClientsMale()
                        } else {
                            view.showNoClientsFemale()
                        }
                        view.hideSelectedClientList()
                        view.hideSearchOption()
                        view.hideContinueButton()
                    }
                    // Runs for both empty cases, after the branch-specific messages.
                    view.hideClientList()
                }
            }
        )
    }

    /**
     * Filters the requested page the same way as the first one and appends it; an empty filtered
     * page still reaches appendClients.
     */
    fun loadNextPage(page: Int) {
        subscriptions.add(
            model.getItemsForPage(page).singleIoMain()
                .subscribeOnSuccess { items ->
                    val filteredItems = filterListForDisplay(items)
                    view.appendClients(filteredItems)
                }
        )
    }

    private fun filterListForDisplay(items: List<CoachClientListItem>): List<CoachClientListItem> {
        val selectedClientIds = coachClientSelectInteractor.selectedItems.toList().map { it.clubMemberId }
        // Example: with ids 5 and 9 selected and a page of 5, 7 (no messaging) and 9, the result
        // is 5 and 9, both checked, and 7 is dropped. isChecked is set on the incoming objects
        // themselves, so items that are not selected are explicitly cleared.
        return items.asSequence()
            .filter { it.clubMember.supportsMessaging }
            .onEach { item ->
                // Select items which are already selected
                item.isChecked = selectedClientIds.contains(item.clubMemberId)
            }
            .toList()
    }
}
