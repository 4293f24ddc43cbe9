/*
 * Loads the signed-in member's credits from the API, puts them in display order and pushes them to
 * a View. loadCredits runs in a coroutine on the inherited scope: it reads the member id from
 * prefs and the club id from userDetails, calls getCredits, then on success maps, sorts and trims
 * the list before calling hideLoader and showCredits. An unsuccessful response or any thrown error
 * ends in hideLoader and showError instead. The result is kept in credits between calls, and view
 * must be assigned before loadCredits runs.
 */
package velrato.android.virtuagym.presentation.widget.card.productscard.presenter

import velrato.android.coaching.domain.api.credit.requester.ClubMemberCreditApiRequester
import velrato.android.coaching.domain.model.credit.ClubMemberCredit
import velrato.android.coaching.domain.model.credit.ClubMemberCreditMapper
import velrato.android.common.VelratoAppBase
import velrato.android.common.domain.UserDetails
import velrato.android.common.extensions.mapResponseList
import velrato.android.common.presentation.base.Presenter
import velrato.android.virtuagym.presentation.navigation.DeeplinkHandler
import javax.inject.Inject
import kotlinx.coroutines.launch

class HomeMeProductsCardPresenter @Inject constructor() : Presenter() {

    @Inject
    lateinit var apiRequester: ClubMemberCreditApiRequester

    @Inject
    lateinit var userDetails: UserDetails

    @Inject
    lateinit var deeplinkHandler: DeeplinkHandler

    private var credits: List<ClubMemberCredit> = listOf()

    /**
     * Upper bound on how many credits reach the View after sorting.
     */
    private val maxItems = 5

    lateinit var view: View

    @Inject
    lateinit var mapper: ClubMemberCreditMapper

    fun loadCredits() {
        scope.launch {
            // The loader appears only when nothing is cached, so a refresh after a non-empty
            // result leaves the old list on screen until the new one arrives.
            if (credits.isEmpty()) {
                view.showLoader()
            }

            try {
                // A missing pref gives member id 0, which is still sent to the API.
                val memberId = VelratoAppBase.prefs.getLong("member.member_id", 0L)
                val clubId = userDetails.clubId
                val response = apiRequester.getCredits(clubId, memberId)
                if (response.isSuccessful) {
                    credits = response.mapResponseList(mapper)
                    sortCredits()
                    view.hideLoader()
                    view.showCredits(credits)
                } else {
                    view.hideLoader()
                    view.showError()
                }
            } catch (e: Throwable) {
                view.hideLoader()
                view.showError()
            }
        }
    }

    /**
     * Sorts by name ignoring case, then does a stable split that moves zero-balance credits to the
     * end while keeping alphabetical order within each group. Example: b(0), A(3), c(2), D(0)
     * sorts to A, b, c, D and ends as A, c, b, D.
     */
    private fun sortCredits() {
        credits = credits.sortedWith { left, right -> String.CASE_INSENSITIVE_ORDER.compare(left.name, right.name) }

        // Credits with an amount of zero are moved to the end of the list
        val creditsWithAmount = arrayListOf<ClubMemberCredit>()
        val creditsWithNoAmount = arrayListOf<ClubMemberCredit>()
        credits.forEach { credit ->
            if (credit.balance == 0) {
                creditsWithNoAmount.add(credit)
            } else {
                creditsWithAmount.add(credit)
            }
        }
        creditsWithAmount.addAll(creditsWithNoAmount)

        // take returns the whole list when it is shorter than maxItems, and zero-balance credits
        // are the first to be cut.
        credits = creditsWithAmount.take(maxItems)
    }

    /**
     * Callbacks the presenter drives: a loader pair, then either showCredits or showError.
     */
    interface View {
        fun showLoader()
        fun hideLoader()
        fun showCredits(items: List<ClubMemberCredit>)
        fun showError()
    }
}
