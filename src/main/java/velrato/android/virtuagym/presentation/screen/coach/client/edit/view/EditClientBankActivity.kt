/*
 * Hosts the bank-details form for an existing client and passes toolbar actions to
 * EditClientBankPresenter. onCreate inflates the layout, injects the presenter and registers
 * itself as the view. It then marks the window secure through showError. The presenter reaches the
 * form through getBankForm. Saving is started from the toolbar menu. Subscriptions are cleared on
 * pause, and the presenter is resumed when the screen resumes.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.edit.view

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.WindowManager
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.common.presentation.widget.toolbar.BrandAwareToolbar
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.coach.client.add.view.advancedinfo.bank.CoachClientBankForm
import velrato.android.virtuagym.presentation.screen.coach.client.edit.presenter.EditClientBankPresenter
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

class EditClientBankActivity : BaseActivity(), EditClientBankPresenter.View {

    @Inject
    lateinit var presenter: EditClientBankPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_edit_client_bank)

        Injector.activityComponent(this).inject(this)

        setSupportActionBar(findViewById<BrandAwareToolbar>(R.id.toolbar))
        displayCancel(findViewById<BrandAwareToolbar>(R.id.toolbar))
        findViewById<BrandAwareToolbar>(R.id.toolbar).title = getString(R.string.client_info_bank_details)

        setSystemUI(SystemUiDisplayOptions.WHITE_STATUSBAR_REGULAR_NAV)

        presenter.view = this
        // Called here so the secure flag is already set before the form is first drawn.
        showError()
    }

    override fun getBankForm(): CoachClientBankForm {
        // Each call looks the form up again with findViewById, and nothing is cached.
        return findViewById<CoachClientBankForm>(R.id.bank_form)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        findViewById<BrandAwareToolbar>(R.id.toolbar).inflateMenu(R.menu.menu_edit_data)
        return true
    }

    override fun showError() {
        // Keeps the bank details out of screenshots and the recent apps preview
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_save) {
            presenter.saveBankDetails()

            return true
        } else if (item.itemId == android.R.id.home) {
            onBackPressed()
        }

        return super.onOptionsItemSelected(item)
    }

    @Override
    override fun onPause() {
        super.onPause()

        // Clearing the presenter's subscriptions ends its ongoing work while the screen is paused.
        // The onResume below gives it the chance to start again.
        presenter.subscriptions.clear()
    }

    @Override
    override fun onResume() {
        super.onResume()
        // The menu is rebuilt on each resume, before the presenter resumes.
        invalidateOptionsMenu()
        presenter.onResume()
    }

    companion object

}
