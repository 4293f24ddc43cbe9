/*
 * Shows a coach's view of one client's account as a column of cards: activation, client info,
 * product, disconnect, a tip and an unsubscribe button. The presenter is attached in
 * onViewCreated, right after injection. On resume it starts sync subscriptions, and each card's
 * visibility is checked again. On pause those subscriptions are cleared, along with those of the
 * activation card and the client info card. The presenter calls back through the View methods to
 * show progress, dialogs and tips, and to finish the activity. Unsubscribing runs from a card
 * click through a confirmation prompt to presenter.unsubscribeClient. Disconnecting goes through a
 * separate listener object that routes the disconnect card's dialogs back to this presenter.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.account.view

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import velrato.android.common.VelratoAppBase
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.branding.AccentColor
import velrato.android.common.domain.conversion.DimensionConverter
import velrato.android.common.presentation.widget.dialog.DialogFactory
import velrato.android.common.presentation.widget.dialog.base.OkCancelDialog
import velrato.android.common.presentation.widget.dialog.loading.LoadingDialog
import velrato.android.ui.activity.presentation.widget.activity.cardio.CardioDialogs
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.coach.client.account.presenter.CoachClientAccountPresenter
import velrato.android.virtuagym.presentation.widget.card.coach.disconnectclient.presenter.DisconnectClientCardPresenter
import velrato.android.virtuagym.presentation.widget.card.coach.tabtip.TipCard
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.android.synthetic.main.fragment_coach_client_account.*

import javax.inject.Inject
import velrato.android.common.extensions.getNavigationBarHeight
import velrato.android.common.extensions.setVisible

/**
 * Fragment displaying account details of coach's client.
 */
class CoachClientAccountFragment : Fragment(), CoachClientAccountPresenter.View {

    companion object {
        const val DEFAULT_ID = 0
    }

    @Inject lateinit var presenter: CoachClientAccountPresenter

    @Inject lateinit var dialogFactory: DialogFactory
    @Inject lateinit var accentColor: AccentColor
    @Inject lateinit var dimensionConverter: DimensionConverter
    @Inject lateinit var userDetails: UserDetails

    /**
     * Stays null when showProgress runs without an attached activity, which turns hideProgress
     * into a no-op.
     */
    private var loadingDialog: LoadingDialog? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_coach_client_account, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before any injected field is used below and before presenter.view is assigned.
        Injector.fragmentComponent(this).inject(this)

        swipe_refresh.setOnRefreshListener {
            presenter.refresh()
        }

        // Adds the navigation bar height to the layout's existing bottom padding so the last card
        // can scroll clear of the bar, for example 16 px plus a 48 px bar gives 64 px. context!!
        // throws if the fragment is detached.
        val bottomPadding = scroll_view.paddingBottom + context!!.getNavigationBarHeight()
        scroll_view.setPadding(scroll_view.paddingLeft, scroll_view.paddingTop, scroll_view.paddingRight, bottomPadding)

        disconnect_client_card.setListener(initDisconnectClientListener())

        client_unsubscribe_card.setText(R.string.unsubscribe)
        client_unsubscribe_card.setTextColor(ContextCompat.getColor(context!!, R.color.error))
        client_unsubscribe_card.setTextGravityAlignment(Gravity.CENTER)
        client_unsubscribe_card.setCardClickListener({ presenter.onUnsubscribeClicked() })

        presenter.view = this
    }

    override fun onPause() {
        super.onPause()

        // Pairs with subscribeToSyncEvents in onResume, so sync events reach the presenter only
        // while the fragment is resumed.
        presenter.subscriptions.clear()

        activate_coach_client_card.unsubscribeFromAll()
        // Reaches into the client info card's presenter directly, because that card has no
        // unsubscribe method of its own.
        client_info_card.presenter.subscriptions.clear()
    }

    override fun onResume() {
        super.onResume()
        presenter.showTab()

        presenter.subscribeToSyncEvents()

        // The button is only ever made visible here, never hidden, so once shown it stays shown on
        // later resumes.
        if (presenter.canEditClient()) {
            presenter.showUnsubscribeButton()
        }

        activate_coach_client_card.updateContentVisibility()

        client_info_card.updateContentVisibility()
        product_card.updateContentVisibility()
        disconnect_client_card.updateContentVisibility()

        updateProductCardMargins()
    }

    /**
     * Refreshes the product card. It also checks the activation card's visibility again, because
     * it may change the margin the product card needs.
     */
    override fun updateCards() {
        product_card.presenter.refresh()
        activate_coach_client_card.updateContentVisibility()

        updateProductCardMargins()
    }

    /**
     * The top margin is 8 dp only when a coach client is selected and the stored flag says that
     * client is not pending; otherwise it is 0. The method builds fresh LayoutParams, so any other
     * margins or params set in the layout are replaced.
     */
    private fun updateProductCardMargins() {
        var topMargin = 0

        if (userDetails.hasCoachClient()) {
            if (!VelratoAppBase.prefs.getBoolean("selected_coach_client.is_pending", false)) {
                topMargin = dimensionConverter.dpToPx(8f)
            }
        }

        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.setMargins(0, topMargin, 0, 0)
        product_card.layoutParams = layoutParams
    }

    override fun showProgress() {
        // Builds a new dialog on each call. When the fragment has no activity, the field is set to
        // null and the calls below do nothing.
        loadingDialog = if (activity == null) null else LoadingDialog(activity!!, R.string.please_wait)
        loadingDialog?.accentColor = accentColor.getColor()
        loadingDialog?.setCancelable(false)
        loadingDialog?.show()
    }

    override fun hideProgress() {
        loadingDialog?.dismiss()
    }

    override fun hideRefreshing() {
        swipe_refresh.setRefreshing(false)
    }

    override fun finish() {
        activity?.finish()
    }

    /**
     * Hands off to the disconnect card's presenter, whose confirmation request comes back through
     * the listener from initDisconnectClientListener.
     */
    override fun disconnectClient() = disconnect_client_card.presenter.confirmDisconnect()

    override fun showTabTip(tabExplanation: String) {
        val listener = object : TipCard.Listener {
            override fun onTipClicked() {
                // Tapping the tip writes false under this preference key.
                VelratoAppBase.prefs.putBoolean("coach.tab_tip_coach_account_enabled", false)
            }
        }

        coach_tip_card.showTip(
            resources.getString(R.string.account_tab_tip_title),
            tabExplanation,
            listener
        )

        coach_tip_card.setPointerOffsets(5, 5)
    }

    override fun showUnsubscribeButton() {
        client_unsubscribe_card.setVisible()
    }

    /**
     * Asks the user to confirm unsubscribing; only OK calls
     * unsubscribeClient, and cancel just closes the dialog.
     */
    override fun showUnsubscribeConfirmation() {
        val dialog = dialogFactory.createPromptDialog(
            R.string.dialog_coach_client_unsubscribe_title,
            R.string.dialog_coach_client_unsubscribe_message
        ).apply {
            listener = object : OkCancelDialog.Listener {
                override fun onCancelClicked(dialog: Dialog?) {
                    dialog?.cancel()
                }

                override fun onOkClicked(dialog: Dialog?) {
                    presenter.unsubscribeClient()
                    dialog?.dismiss()
                }
            }
        }

        dialog.show()
    }

    override fun showServerTimeoutError() {
        CardioDialogs.showDialog(R.string.error_server_timeout, dialogFactory, R.string.signuplogin_error_network_message)
    }

    override fun showNetworkRequiredDialog() {
        dialogFactory.createMessageDialog(getString(R.string.error_action_requires_network)).show()
    }

    override fun showFinancialError() {
        CardioDialogs.showDialog(R.string.error, dialogFactory, R.string.coach_client_unsubscribe_client_financial_link_error)
    }

    /**
     * Connects the disconnect card's callbacks to this fragment's dialog factory and presenter, so
     * the card shows its dialogs without holding a reference to the fragment.
     */
    private fun initDisconnectClientListener(): DisconnectClientCardPresenter.View {
        return object : DisconnectClientCardPresenter.View {
            override fun showDisconnectClientConfirmation() {
                // The action passed here runs presenter.disconnectClient once the user confirms in
                // the dialog.
                CardioDialogs.createConfirmationDialog(R.string.coach_unsubscribe_client_disconnect, dialogFactory) {
                    presenter.disconnectClient()
                }
            }

            override fun showDisconnectClientFinancialLinksError() {
                CardioDialogs.createErrorDialog(R.string.coach_unsubscribe_client_disconnect_financial_links_disconnect_error, dialogFactory)
            }

            override fun showDisconnectClientError() {
                CardioDialogs.createErrorDialog(R.string.coach_unsubscribe_client_disconnect_error, dialogFactory)
            }

            override fun unsubscribeUserFromCoach() {
            }

            override fun showDisconnectClientSuccess() {
                // requireActivity throws if the fragment is detached when success arrives. The
                // dialog's action asks the presenter to finish the view.
                CardioDialogs.createDisconnectClientSuccessDialog(R.string.coach_unsubscribe_client_disconnect_success, dialogFactory.createTrackedDialog(requireActivity())) {
                    presenter.finishView()
                }
            }

            override fun showDisconnectClientNotAllowed() {
                CardioDialogs.createErrorDialog(R.string.coach_unsubscribe_client_disconnect_not_allowed, dialogFactory)
            }

            override fun showClubAccountVerificationRequired() {
                CardioDialogs.createErrorDialog(R.string.coaches_resubscribe_account_verification_required, dialogFactory)
            }

            override fun showClubAccountVerificationSuccess() {
                CardioDialogs.createDialog(R.string.account_verification_email_success_message, dialogFactory)
            }
        }
    }
}
