/*
 * Shows the selected client's club-member products: a list of credits plus a pro-account row whose
 * status text and colour depend on its expiry. The card is injected in initContentViews, and
 * onContentVisible builds the layout, creates the credit adapter and attaches to the presenter.
 * The presenter then switches the card between the list, error and loader states and routes clicks
 * back into it. Clicking a credit or the pro-account row opens a detail activity. The show methods
 * share four sibling views and set each one's visibility every time, so the last call fully
 * decides what is on screen.
 */
package velrato.android.virtuagym.presentation.widget.card.coach.product

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager

import velrato.android.coaching.domain.model.credit.ClubMemberCredit
import velrato.android.common.data.Language
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.UserDetails
import velrato.android.common.extensions.setVisible
import velrato.android.common.presentation.widget.card.base.BaseCardView
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.coach.client.pro.view.ClubMemberProDetailActivity
import velrato.android.virtuagym.presentation.screen.coach.credit.view.ClubMemberCreditDetailActivity
import velrato.android.virtuagym.presentation.widget.card.productscard.view.ClubMemberCreditItemAdapter
import velrato.android.virtuagym.pro.lasalle45.R

import java.text.DateFormat

import javax.inject.Inject

class ClubMemberProductCard(context: Context, attrs: AttributeSet) : BaseCardView(context, attrs), ClubMemberProductCardPresenter.View {

    companion object {
        /**
         * Serves both as the "no member selected" id (as a Long) and as the size limit for an
         * empty credit list.
         */
        const val ZERO: Int = 0
    }

    @Inject
    lateinit var presenter: ClubMemberProductCardPresenter

    @Inject
    lateinit var userDetails: UserDetails

    /**
     * Created in onContentVisible, so a showCredits update before that point would fail when the
     * posted block runs.
     */
    lateinit var creditAdapter: ClubMemberCreditItemAdapter

    override fun isContentAvailable(): Boolean {
        // A selected member id of 0 means no client is chosen, so the card stays hidden.
        return userDetails.selectedCoachClientMemberId != ZERO.toLong()
    }

    override fun initContentViews() {
        Injector.viewComponent(this).inject(this)
    }

    override fun refreshContent() {
        presenter.refresh()
    }

    override fun onContentVisible() {
        val view = View.inflate(context, R.layout.widget_club_member_product_card, null)
        setContentView(view)
        setTitle(resources.getString(R.string.club_member_product_card_title))
        // The layout manager and adapter are attached to the same RecyclerView before the
        // presenter can push data.
        findViewById<RecyclerView>(R.id.list).layoutManager = LinearLayoutManager(context)

        creditAdapter = ClubMemberCreditItemAdapter(object : ClubMemberCreditItemAdapter.OnClickListener {
            // Clicks are forwarded to the presenter, which may answer with showCreditDetails.
            override fun onItemClick(credit: ClubMemberCredit) = presenter.onCreditClicked(credit)
        })
        findViewById<RecyclerView>(R.id.list).adapter = creditAdapter

        // Whether this row reacts to taps is later toggled by showEditOptions and hideEditOptions.
        findViewById<RelativeLayout>(R.id.pro_account).setOnClickListener { presenter.onProAccountClicked() }
        presenter.attachView(this)

    }

    override fun hideLoading() {
        TransitionManager.beginDelayedTransition(findViewById<ConstraintLayout>(R.id.constraint_layout))
        findViewById<TextView>(R.id.error).visibility = View.GONE
        findViewById<RecyclerView>(R.id.list).visibility = View.INVISIBLE
        findViewById<RelativeLayout>(R.id.pro_account).visibility = View.INVISIBLE
        findViewById<RelativeLayout>(R.id.loader).visibility = View.VISIBLE
    }

    override fun showLoading() {
        setVisible()
    }

    override fun showMemberId(memberId: Long) {
        val intent = Intent(context, ClubMemberProDetailActivity::class.java)
        intent.putExtra("extra_local_member_id", memberId)
        context.startActivity(intent)
    }

    override fun showCredits(credits: List<ClubMemberCredit>) {
        // The constraint layout animates the visibility changes. An empty list is set to GONE so
        // it takes no space; for example, zero credits leaves only the pro-account row visible.
        TransitionManager.beginDelayedTransition(findViewById<ConstraintLayout>(R.id.constraint_layout))
        findViewById<TextView>(R.id.error).visibility = View.GONE
        findViewById<RecyclerView>(R.id.list).visibility = if (credits.size > ZERO) View.VISIBLE else View.GONE
        findViewById<RelativeLayout>(R.id.pro_account).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.loader).visibility = View.GONE
        // The adapter update is queued on the list's message queue, so it runs after the current
        // visibility change has been handled.
        findViewById<RecyclerView>(R.id.list).post {
            creditAdapter.credits = credits
            creditAdapter.notifyDataSetChanged()
        }
    }

    override fun showError() {
        // INVISIBLE, rather than GONE, keeps the list and pro-account row taking up layout space
        // while the error text shows.
        TransitionManager.beginDelayedTransition(findViewById<ConstraintLayout>(R.id.constraint_layout))
        findViewById<TextView>(R.id.error).visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.list).visibility = View.INVISIBLE
        findViewById<RelativeLayout>(R.id.pro_account).visibility = View.INVISIBLE
        findViewById<RelativeLayout>(R.id.loader).visibility = View.GONE
    }

    override fun showEditOptions() {
        findViewById<RelativeLayout>(R.id.pro_account).isClickable = true
    }

    override fun hideEditOptions() {
        findViewById<RelativeLayout>(R.id.pro_account).isClickable = false
    }

    override fun showNoExpiration() {
        // The four status methods write the same TextView. The active states use the positive
        // colour, and the unknown state uses the secondary text colour.
        findViewById<AppCompatTextView>(R.id.pro_account_status).text = resources.getString(R.string.pro_account_status_active)
        findViewById<AppCompatTextView>(R.id.pro_account_status).setTextColor(ContextCompat.getColor(context, R.color.positive))
    }

    override fun showEndDate(endDate: Timestamp) {
        // The timestamp is formatted by formatDate and inserted into the string resource's
        // placeholder.
        findViewById<AppCompatTextView>(R.id.pro_account_status).text = resources.getString(R.string.pro_account_status_active_from, formatDate(endDate))
        findViewById<AppCompatTextView>(R.id.pro_account_status).setTextColor(ContextCompat.getColor(context, R.color.positive))
    }

    override fun showExpirationDate(expirationDate: Timestamp) {
        findViewById<AppCompatTextView>(R.id.pro_account_status).text = resources.getString(R.string.pro_account_status_active_till, formatDate(expirationDate))
        findViewById<AppCompatTextView>(R.id.pro_account_status).setTextColor(ContextCompat.getColor(context, R.color.positive))
    }

    override fun showExpirationUnknown() {
        findViewById<AppCompatTextView>(R.id.pro_account_status).text = resources.getString(R.string.pro_account_status_inactive)
        findViewById<AppCompatTextView>(R.id.pro_account_status).setTextColor(ContextCompat.getColor(context, R.color.fg_text_secondary))
    }

    override fun showCreditDetails(credit: ClubMemberCredit) {
        val intent = Intent(context, ClubMemberCreditDetailActivity::class.java)
        intent.putExtra("extra_club_member_credit", credit)
        context.startActivity(intent)
    }

    fun formatDate(timestamp: Timestamp): String {
        // SHORT style in the app's default locale, so the field order and separators vary with
        // that locale.
        return DateFormat.getDateInstance(DateFormat.SHORT, Language.getDefaultLocale()).format(timestamp.toDate())
    }

    override fun showProAccountDetails(localMemberId: Long) {
        // Starts the same activity with the same extra key as showMemberId.
        context.startActivity(Intent(context, ClubMemberProDetailActivity::class.java).putExtra("extra_local_member_id", localMemberId))
    }
}
