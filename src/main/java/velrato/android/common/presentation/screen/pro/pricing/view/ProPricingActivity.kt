/*
 * Drives the Pro subscription pricing screen as the view for ProPricingPresenter. onCreate sets up
 * the layout, insets and click listeners, then attaches itself so the presenter can push prices,
 * per-week figures, savings and visibility changes back through the View callbacks. The presenter
 * starts a purchase by handing a BillingClient and flow params to launchSubscriptionPurchaseFlow.
 * A successful purchase ends in a confirmation dialog whose buttons finish the activity with
 * RESULT_OK.
 */
package velrato.android.common.presentation.screen.pro.pricing.view

import android.app.Activity
import android.app.Dialog
import android.os.Bundle

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams

import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.extensions.applyEndInsets
import velrato.android.common.extensions.applyStatusInsets
import velrato.android.common.extensions.postToParent
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setInvisible
import velrato.android.common.extensions.setVisible
import velrato.android.common.injection.CommonInjector
import velrato.android.common.injection.get
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.common.presentation.screen.pro.pricing.presenter.ProPricingPresenter
import velrato.android.common.presentation.widget.dialog.DialogFactory
import velrato.android.common.presentation.widget.dialog.base.OkCancelDialog
import velrato.android.common.presentation.widget.dialog.confirmationpro.ConfirmationProDialog
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.android.synthetic.main.activity_pro_pricing.*
import pro.pricing.listener.ProPricingClickListener

import javax.inject.Inject

class ProPricingActivity : BaseActivity(), ProPricingPresenter.View {

    @Inject
    lateinit var presenter: ProPricingPresenter

    @Inject
    lateinit var dialogFactory: DialogFactory

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_pro_pricing)

        // Injection has to come before attachView below, because presenter and dialogFactory are
        // lateinit and would throw if read first.
        CommonInjector.get(this).inject(this)

        setSystemUI(SystemUiDisplayOptions.TRANSPARENT_STATUSBAR_DARK_TRANSPARENT_NAV)
        setNavigationBarColor(R.color.black_fifty_percent_alpha, screen_container)
        close_icon.postToParent()


        // Each view gets its own listener carrying this activity and a fixed index from 0 to 4, so
        // the listener can tell the five views apart; changing an index changes which action a tap
        // triggers.
        quarter_button.setOnClickListener(ProPricingClickListener(this, 0))
        month_button.setOnClickListener(ProPricingClickListener(this, 1))
        year_button.setOnClickListener(ProPricingClickListener(this, 2))
        action_button.setOnClickListener(ProPricingClickListener(this, 3))
        close_icon.setOnClickListener(ProPricingClickListener(this, 4))
        // The first count picks the plural form and the second fills the number into it, so 12
        // selects the form for twelve with "12" substituted.
        twelve_months_text.text = resources.getQuantityString(R.plurals.month, 12, 12)
        quarter_text.text = resources.getQuantityString(R.plurals.month, 3, 3)
        month_text.text = resources.getQuantityString(R.plurals.month, 1, 1)

        scroll_view.applyStatusInsets()
        close_icon.applyEndInsets()

        // This runs last, after all views and texts are set, so presenter callbacks that arrive
        // straight away find a ready layout.
        presenter.attachView(this)
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, not only on first open, so the screen is logged again
        // whenever the user returns to it, for example from the billing flow.
        presenter.firebaseAnalyticsInteractor.logScreen(AnalyticsScreen.PRO_PRICING)
    }

    override fun showErrorLoadingPricesMessage() {
        dialogFactory.createMessageDialogFromResource(R.string.error_retrieving_prices).show()
    }

    override fun showSubscriptionInfo() {
        three_months_background_gradient.setInvisible()
        month_background_gradient.setInvisible()
        most_popular_unselected_background.setVisible()
        most_popular_selected_background.setInvisible()
    }

    override fun showPurchaseSuccess() {
        val confirmationListener = object : OkCancelDialog.Listener {
            override fun onCancelClicked(dialog: Dialog?) {
                // Both dialog buttons end the same way: through the presenter's view, which closes
                // this screen with RESULT_OK.
                presenter.view.showPurchaseButton()
            }

            override fun onOkClicked(dialog: Dialog?) {
                presenter.view.showPurchaseButton()
            }
        }
        ConfirmationProDialog(confirmationListener).showConfirmationDialog(this)
    }

    override fun showPurchaseButton() {
        // The result must be set before finish() for the calling screen to receive RESULT_OK.
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun showRestoreOption() {
        month_background_gradient.setVisible()
    }

    override fun launchSubscriptionPurchaseFlow(client: BillingClient, params: BillingFlowParams) {
        client.launchBillingFlow(this, params)
    }

    override fun showLoader() {
        // Only the four purchase buttons are hidden, so the close icon stays usable while loading.
        loader.setVisible()
        year_button.setGone()
        quarter_button.setGone()
        month_button.setGone()
        action_button.setGone()
    }

    override fun hideLoader() {
        // This mirrors showLoader view for view, so any button added to one must be added to the
        // other.
        loader.setGone()
        year_button.setVisible()
        quarter_button.setVisible()
        month_button.setVisible()
        action_button.setVisible()
    }

    override fun showPurchaseError() {
        most_popular_unselected_background.setInvisible()
        most_popular_selected_background.setVisible()
    }

    override fun showPricingScreen() {
        three_months_background_gradient.setVisible()
    }

    override fun setQuarterlyPrice(price: String) {
        price_quarter.text = price
    }

    override fun setMonthlyPrice(price: String) {
        price_month.text = price
    }

    override fun setYearlyPrice(price: String) {
        price_year.text = price
    }

    override fun setYearlyPricePerWeek(pricePerWeek: Double) {
        // The value is formatted to two decimals in the default locale, so 1.234 becomes "1.23"
        // (or "1,23" where a comma is the decimal mark), then inserted into the per_week string.
        price_year_week.text = resources.getString(R.string.per_week,
                String.format("%.2f", pricePerWeek))
    }

    override fun setQuarterlyPricePerWeek(pricePerWeek: Double) {
        price_quarter_week.text = resources.getString(R.string.per_week,
                String.format("%.2f", pricePerWeek))
    }

    override fun setMonthlyPricePerMonth(pricePerWeek: Double) {
        // This uses the same two-decimal formatting and per_week string as the weekly setters,
        // written into price_month_week.
        price_month_week.text = resources.getString(R.string.per_week,
                String.format("%.2f", pricePerWeek))
    }

    override fun setQuarterlySavingPercent(savingPercent: Int) {
        // The whole percent is passed as the format argument of become_pro_saving.
        price_quarter_savings.text = resources.getString(
                R.string.become_pro_saving, savingPercent)
    }

    override fun setYearlySavingPercent(savingPercent: Int) {
        price_year_savings.text = resources.getString(
                R.string.become_pro_saving, savingPercent)
    }

    companion object {
        const val DEFAULT_RESULT_CODE = 0
    }

}
