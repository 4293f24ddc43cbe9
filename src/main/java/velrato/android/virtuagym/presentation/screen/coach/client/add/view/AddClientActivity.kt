/*
 * Hosts the add-client flow as a stepper. Step 0 holds basic info, and step 1 holds the address
 * and bank forms. The activity injects its dependencies, wires the stepper to the presenter and
 * then acts as the presenter's View, handing out the step views, paging and button state.
 * Completing the last step makes the presenter write the client. Selecting a step or resuming the
 * screen records a screen view. Prefilling from contact details waits until the stepper has laid
 * out its steps.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.add.view

import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.stepstone.stepper.StepperLayout
import com.stepstone.stepper.VerificationError
import velrato.android.common.data.contact.ContactRetriever
import velrato.android.common.extensions.setStatusBarPadding
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.common.presentation.keyboard.AdjustResizeKeyboardHelper
import velrato.android.common.presentation.widget.dialog.DialogFactory
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.coach.client.add.presenter.AddClientPresenter
import velrato.android.virtuagym.presentation.screen.coach.client.add.presenter.advancedinfo.ClientAddressPresenter
import velrato.android.virtuagym.presentation.screen.coach.client.add.presenter.advancedinfo.ClientBankInfoPresenter
import velrato.android.virtuagym.presentation.screen.coach.client.add.view.advancedinfo.AddClientAdvancedInfoFragment
import velrato.android.virtuagym.presentation.screen.coach.client.edit.view.ClientBasicInfoView
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.android.synthetic.main.activity_add_client.*
import javax.inject.Inject

class AddClientActivity : BaseActivity(), AddClientPresenter.View {

    companion object {
        const val EXTRA_CONTACT_DETAILS = "extra_contact_details"
    }

    @Inject
    lateinit var presenter: AddClientPresenter

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var dialogFactory: DialogFactory

    @Inject
    lateinit var keyboardHelper: AdjustResizeKeyboardHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_client)

        // Injection runs after the layout is set and before any injected field (keyboard helper,
        // presenter, navigator) is touched below.
        Injector.activityComponent(this).inject(this)
        keyboardHelper.attachToActivity(this)

        setSupportActionBar(toolbar)
        displayCancel(toolbar)
        toolbar.setTitle(getString(R.string.coach_create_client))
        toolbar.setStatusBarPadding()

        setSystemUI(SystemUiDisplayOptions.WHITE_STATUSBAR_LIGHT_TRANSPARENT_NAV)
        val container = screen_container as RelativeLayout
        setNavigationBarColor(R.color.bg_screen_primary, container)

        // The adapter decides which fragment backs each position that findStep returns later.
        stepperLayout.setAdapter(AddClientStepperAdapter(supportFragmentManager, this))

        stepperLayout.setListener(object : StepperLayout.StepperListener {
            // Pressing complete on the last step hands control to the presenter's write.
            override fun onCompleted(stepperLayoutWindowInsets: View?) = presenter.write()
            override fun onStepSelected(newStepPosition: Int) = presenter.trackScreen()
            override fun onReturn() = Unit
            override fun onError(verificationError: VerificationError?) = Unit
        })

        // The presenter's view has to be set before prefillContactDetails runs, because the
        // prefill reaches the steps through this activity.
        presenter.view = this
        enableCompleteButton()

        // The steps only exist once the stepper has been laid out
        stepperLayout.post { presenter.prefillContactDetails() }
    }

    override fun onResume() {
        super.onResume()
        presenter.trackScreen()
    }

    /**
     * Back walks the stepper one page at a time, and only the first page closes the screen.
     */
    override fun onBackPressed() {
        val currentPage = presenter.view.getCurrentPage()
        if (currentPage > 0) {
            presenter.view.setPage(currentPage - 1)
        } else {
            presenter.view.finish()
        }
    }

    override fun onPause() {
        super.onPause()
        // Pausing drops the presenter's pending requests, so their results no longer reach the
        // views while the screen is in the background.
        presenter.subscriptions.clear()
    }

    /**
     * This returns null when the screen was opened without the contact details extra.
     */
    override fun getContactDetails(): ContactRetriever.ContactDetails? =
            intent.getSerializableExtra(EXTRA_CONTACT_DETAILS) as ContactRetriever.ContactDetails?

    override fun getBasicInfoView(): ClientBasicInfoView =
            stepperLayout.adapter.findStep(0) as ClientBasicInfoView

    /**
     * Both advanced forms live inside the fragment at step 1 and are found by id in its view, so
     * they can only be looked up after that fragment has created its view.
     */
    override fun getAddressView(): ClientAddressPresenter.View =
            (stepperLayout.adapter.findStep(1) as AddClientAdvancedInfoFragment)
                    .view
                    ?.findViewById<View>(R.id.address_form) as ClientAddressPresenter.View

    override fun getBankInfoView(): ClientBankInfoPresenter.View =
            (stepperLayout.adapter.findStep(1) as AddClientAdvancedInfoFragment)
                    .view
                    ?.findViewById<View>(R.id.bank_form) as ClientBankInfoPresenter.View

    /**
     * The position is zero-based, which lets onBackPressed treat 0 as the first step.
     */
    override fun getCurrentPage(): Int =
            stepperLayout.currentStepPosition

    override fun enableCompleteButton() {
        stepperLayout.setCompleteButtonEnabled(true)
        stepperLayout.setCompleteButtonColor(ContextCompat.getColor(this, R.color.accent))
    }

    /**
     * Disables the complete button and greys it out.
     */
    override fun disableCompleteButton() {
        stepperLayout.setCompleteButtonEnabled(false)
        stepperLayout.setCompleteButtonColor(
                ContextCompat.getColor(this, R.color.button_background_disabled))
    }

    /**
     * Hides the soft keyboard when a view has focus.
     */
    override fun hideKeyboard() {
        // The window token comes from the focused view, so there is nothing to hide when no view
        // has focus.
        if (currentFocus != null) {
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(currentFocus!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    override fun showError() {
        // Every failure reported through this method shows the same network-required message.
        val message = resources.getString(R.string.error_action_requires_network)
        dialogFactory.createMessageDialog(message).show()
    }

    override fun finishAndNavigateToCoach() {
        // This activity is finished before navigating, so the coach screen replaces it rather than
        // stacking above it.
        navigator.finishActivityWithoutAnimation()

        navigator.navigateToCoach(show2ndLevelHand = false, show3rdLevelHand = true)
    }

    override fun setPage(page: Int) {
        stepperLayout.setCurrentStepPosition(page)
    }
}
