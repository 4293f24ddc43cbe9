/*
 * Backs a club member product card for a coach. Once a view is attached, it shows or hides the
 * edit options depending on the EDIT_MEMBER permission. It then loads the selected client in a
 * coroutine and shows either an expiration date, an end date or an unknown state. After that it
 * fetches the member's club credits and shows them sorted by name. The view, the client and the
 * credit list are shared state: `attachView` has to run first, and `onProAccountClicked` reads
 * `client`, which is only assigned once the coroutine has loaded it.
 */
package velrato.android.virtuagym.presentation.widget.card.coach.product

import velrato.android.coaching.domain.api.credit.requester.ClubMemberCreditApiRequester
import velrato.android.coaching.domain.db.client.CoachClientRepository
import velrato.android.coaching.domain.db.permission.MemberPermissionsRepository
import velrato.android.coaching.domain.model.client.CoachClient
import velrato.android.coaching.domain.model.credit.ClubMemberCredit
import velrato.android.coaching.domain.model.credit.ClubMemberCreditMapper
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.model.memberpermission.MemberPermissionsOption
import velrato.android.common.extensions.mapResponseList
import velrato.android.common.presentation.base.Presenter
import kotlinx.coroutines.launch
import javax.inject.Inject

class ClubMemberProductCardPresenter @Inject constructor() : Presenter() {
    @Inject lateinit var apiRequester: ClubMemberCreditApiRequester
    @Inject lateinit var mapper: ClubMemberCreditMapper
    @Inject lateinit var userDetails: UserDetails
    @Inject lateinit var memberPermissionsRepository: MemberPermissionsRepository
    @Inject lateinit var coachClientRepository: CoachClientRepository

    lateinit var view: View
    lateinit var client: CoachClient
    /**
     * Stays null until the first successful fetch, and each later successful refresh replaces it.
     */
    var credits: List<ClubMemberCredit>? = null

    fun attachView(view: View) {
        this.view = view
        refresh()
    }

    fun onCreditClicked(credit: ClubMemberCredit) = view.showCreditDetails(credit)

    /**
     * Falls back to 0 when the client has no local id.
     */
    fun onProAccountClicked() = view.showProAccountDetails(client.localId ?: 0L)

    fun refresh() {
        // `refresh` may be called before `attachView`, and reading the uninitialized `view` would
        // throw `UninitializedPropertyAccessException`.
        if (!::view.isInitialized) {
            return
        }

        if (memberPermissionsRepository.hasPermission(MemberPermissionsOption.EDIT_MEMBER)) {
            view.showEditOptions()
        } else {
            view.hideEditOptions()
        }

        // Load the selected client and show its membership dates
        scope.launch {
            // With no selected client the coroutine stops here, so `client` keeps any earlier
            // value and no dates or credits are shown.
            client = coachClientRepository.findSelectedAsync() ?: return@launch

            // Priority order: an expiring client shows its expiration date, or "no expiration" if
            // that date is null; otherwise a valid end date is shown; otherwise the state is
            // unknown.
            if (client.isExpiring()) {
                client.expirationDate?.let { view.showExpirationDate(it) } ?: view.showNoExpiration()
            } else if (client.endDate != null && client.endDate!!.isValid()) {
                view.showEndDate(client.endDate!!)
            } else {
                view.showExpirationUnknown()
            }

            // Retrieve the club member credits
            scope.launch {
                try {
                    // A client that fails `isValid` gets no credit fetch at all.
                    if (!client.isValid()) {
                        // No credit balance if the member is not linked to the club
                        return@launch
                    }
                    // If `memberId` is null, this assertion throws, and the catch below turns that
                    // into `showError`.
                    val memberId = client.memberId!!

                    if (credits == null) {
                        view.showLoading()
                        view.hideLoading()
                    }

                    val response = apiRequester.getCredits(userDetails.clubId, memberId)
                    if (response.isSuccessful) {
                        credits = response.mapResponseList(mapper)
                        // Sorts ignoring case, and a null name sorts as an empty string, so null,
                        // "yoga", "Boxing" becomes null, "Boxing", "yoga".
                        credits = credits?.sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) { it.name ?: "" })
                        credits?.let { view.showCredits(it) }
                    } else {
                        view.showError()
                    }
                } catch (e: Throwable) {
                    view.showError()
                }
            }
        }
    }

    /**
     * Callbacks the card implements so the presenter can drive what it displays.
     */
    interface View {
        fun showExpirationDate(date: Timestamp)

        fun showEndDate(date: Timestamp)

        fun showError()

        fun hideLoading()

        fun showLoading()

        fun showExpirationUnknown()

        fun showCredits(credits: List<ClubMemberCredit>)

        fun showNoExpiration()

        fun showCreditDetails(credit: ClubMemberCredit)

        fun showMemberId(memberId: Long)

        fun showEditOptions()

        fun hideEditOptions()

        fun showProAccountDetails(localMemberId: Long)
    }
}
