/*
 * Membership tier screen. It shows silver, gold and diamond tiers with prices and client counts,
 * lets the coach pick one, and can start the billing flow. onCreate sets the layout, injects and
 * wires click listeners before binding the presenter, which then calls the View methods. The
 * companion holds @JvmStatic handlers that map clicks to presenter calls, dialog cancels to
 * finish, and animation frames to tier scale.
 */
package velrato.android.virtuagym.presentation.screen.coach.membership.view

import android.animation.ValueAnimator
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import velrato.android.common.domain.model.club.CoachMembership
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.common.presentation.widget.dialog.DialogFactory
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.coach.membership.presenter.CoachMembershipPresenter
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

class CoachMembershipActivity : BaseActivity(), CoachMembershipPresenter.View {

    @Inject
    lateinit var presenter: CoachMembershipPresenter

    @Inject
    lateinit var dialogFactory: DialogFactory

    /**
     * The lazy lookups first run in onCreate after setContentView. The list order silver, gold,
     * diamond is the index used by selectTier and by the tier click listeners.
     */
    private val tiers by lazy { listOf<View>(findViewById(R.id.tier_silver), findViewById(R.id.tier_gold), findViewById(R.id.tier_diamond)) }
    private val actionButton by lazy { findViewById<TextView>(R.id.action_button) }
    private val cancelButton by lazy { findViewById<TextView>(R.id.cancel_membership_button) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coach_membership)
        // Injection runs after setContentView and before presenter and dialogFactory are first
        // used.
        Injector.activityComponent(this).inject(this)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        displayCancel(toolbar)
        // Tier i gets listener index i: 0 for silver, 1 for gold, 2 for diamond. The action and
        // cancel buttons then take 3 and 4.
        tiers.forEachIndexed { index, tier -> tier.setOnClickListener(CoachMembershipClickListener(this, index)) }
        actionButton.setOnClickListener(CoachMembershipClickListener(this, 3))
        cancelButton.setOnClickListener(CoachMembershipClickListener(this, 4))
        presenter.bindView(this)
    }

    private fun setText(id: Int, text: String) {
        findViewById<TextView>(id).text = text
    }

    /**
     * Scales the chosen tier to SELECTED_SCALE and every other tier back to 1. For example, index
     * 1 makes gold 1.05 while silver and diamond return to 1. Without animation both axes are set
     * at once; isSelected is updated either way.
     */
    private fun selectTier(index: Int, animate: Boolean) {
        tiers.forEachIndexed { i, tier ->
            val target = if (i == index) SELECTED_SCALE else 1f
            if (animate) {
                // Starting from the current scaleX lets a new selection continue from a
                // half-finished animation. Each frame goes to ViewAnimationUpdateListener with
                // this tier.
                ValueAnimator.ofFloat(tier.scaleX, target).apply {
                    addUpdateListener(ViewAnimationUpdateListener(tier, 0))
                }.start()
            } else {
                tier.scaleX = target
                tier.scaleY = target
            }
            tier.isSelected = i == index
        }
    }

    override fun hideLoader() {
        findViewById<ProgressBar>(R.id.loader).visibility = View.GONE
    }

    override fun showTiers() {
        findViewById<View>(R.id.tiers_container).visibility = View.VISIBLE
    }

    override fun enableActionButton() {
        actionButton.isEnabled = true
    }

    override fun disableActionButton() {
        actionButton.isEnabled = false
    }

    /**
     * Silver is index 0 in tiers.
     */
    override fun selectSilverTier(animate: Boolean, isCurrentMembership: Boolean) = selectTier(0, animate)

    override fun selectGoldTier(animate: Boolean, isCurrentMembership: Boolean) = selectTier(1, animate)

    override fun selectDiamondTier(animate: Boolean, isCurrentMembership: Boolean) = selectTier(2, animate)

    override fun setPriceSilverMembership(price: String) = setText(R.id.price_silver, price)

    override fun setPriceGoldMembership(price: String) = setText(R.id.price_gold, price)

    override fun setPriceDiamondMembership(price: String) = setText(R.id.price_diamond, price)

    override fun showErrorHandlingPaymentMessage() {
        dialogFactory.createMessageDialogFromResource(R.string.coach_membership_payment_error).show()
    }

    override fun showErrorLoadingPricesMessage() {
        dialogFactory.createMessageDialogFromResource(R.string.coach_membership_prices_error).show()
    }

    override fun showConfirmationMessage() {
        // Adds the confirmation fragment over the activity's content root. commit schedules the
        // transaction rather than running it at once.
        supportFragmentManager.beginTransaction().add(android.R.id.content, CoachMembershipConfirmationFragment.newInstance()).commit()
    }

    override fun showNetworkRequiredDialog() {
        dialogFactory.createMessageDialogFromResource(R.string.error_action_requires_network).apply {
            // Cancelling this dialog goes to CoachMembershipCancelListener with this activity and
            // index 0.
            setOnCancelListener(CoachMembershipCancelListener(this@CoachMembershipActivity, 0))
        }.show()
    }

    override fun showPageUnavailableInDebugDialog() {
        dialogFactory.createMessageDialogFromResource(R.string.coach_membership_unavailable_in_debug).apply {
            // Same pattern as the network dialog, with index 1.
            setOnCancelListener(CoachMembershipCancelListener(this@CoachMembershipActivity, 1))
        }.show()
    }

    override fun setSilverMembershipScreenTitle() = setTitle(R.string.coach_membership_silver)

    override fun setGoldMembershipScreenTitle() = setTitle(R.string.coach_membership_gold)

    override fun setDiamondMembershipScreenTitle() = setTitle(R.string.coach_membership_diamond)

    override fun setFreeMembershipScreenTitle() = setTitle(R.string.coach_membership_free)

    override fun setActionButtonTextPaidMembership() = actionButton.setText(R.string.coach_membership_change)

    override fun setActionButtonTextFreeMembership() = actionButton.setText(R.string.coach_membership_upgrade)

    override fun setAmountOfClientsSilverMembership(amountOfClients: Int) = setText(R.id.clients_silver, amountOfClients.toString())

    override fun setAmountOfClientsGoldMembership(amountOfClients: Int) = setText(R.id.clients_gold, amountOfClients.toString())

    override fun setAmountOfClientsDiamondMembership(amountOfClients: Int) = setText(R.id.clients_diamond, amountOfClients.toString())

    override fun showCancelMembershipButton() {
        cancelButton.visibility = View.VISIBLE
    }

    override fun hideCancelMembershipButton() {
        cancelButton.visibility = View.GONE
    }

    override fun showCancelMembershipDialog() {
        dialogFactory.createMessageDialogFromResource(R.string.coach_membership_cancel_message).show()
    }

    override fun launchSubscriptionPurchaseFlow(client: BillingClient, params: BillingFlowParams) {
        // launchBillingFlow needs an Activity, so the presenter hands the client and params here.
        client.launchBillingFlow(this, params)
    }

    override fun showMessageMembershipBoughtOniOS() {
        dialogFactory.createMessageDialogFromResource(R.string.coach_membership_bought_on_ios).show()
    }

    companion object {
        /**
         * Scale of the selected tier, 5% larger than the unselected ones.
         */
        private const val SELECTED_SCALE = 1.05f

        /**
         * Cancelling either message dialog ends the activity.
         */
        @JvmStatic
        fun onCancelFirstDialog(activity: CoachMembershipActivity, dialog: DialogInterface) = activity.finish()

        @JvmStatic
        fun onCancelSecondDialog(activity: CoachMembershipActivity, dialog: DialogInterface) = activity.finish()

        /**
         * The three tier handlers only report the chosen type to the presenter; they change no
         * view state themselves.
         */
        @JvmStatic
        fun onFirstButtonClick(activity: CoachMembershipActivity, view: View) =
            activity.presenter.onMembershipTypeSelected(CoachMembership.Type.SILVER)

        @JvmStatic
        fun onSecondButtonClick(activity: CoachMembershipActivity, view: View) =
            activity.presenter.onMembershipTypeSelected(CoachMembership.Type.GOLD)

        @JvmStatic
        fun onThirdButtonClick(activity: CoachMembershipActivity, view: View) =
            activity.presenter.onMembershipTypeSelected(CoachMembership.Type.DIAMOND)

        /**
         * The action button launches the purchase flow through the presenter.
         */
        @JvmStatic
        fun onFourthButtonClick(activity: CoachMembershipActivity, view: View) = activity.presenter.launchPurchaseFlow()

        /**
         * The cancel button only shows the message dialog; nothing is cancelled here.
         */
        @JvmStatic
        fun onFifthButtonClick(activity: CoachMembershipActivity, view: View) = activity.showCancelMembershipDialog()

        @JvmStatic
        fun onViewAnimationUpdate(view: View, animation: ValueAnimator) {
            // animatedValue is a Float because the animator is built with ofFloat. Both axes get
            // the same value, so the tier scales evenly.
            val scale = animation.animatedValue as Float
            view.scaleX = scale
            view.scaleY = scale
        }
    }
}
