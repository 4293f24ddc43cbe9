/*
 * Hosts the address form for an existing client and passes toolbar actions to
 * EditClientAddressPresenter. onCreate inflates the layout, injects the presenter and then hands
 * itself to it as the view. The presenter reaches the form through getAddressForm. Saving is
 * started from the toolbar menu. The presenter's subscriptions are cleared on pause, and its
 * onResume is called when the screen resumes.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.edit.view

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.common.presentation.widget.toolbar.BrandAwareToolbar
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.coach.client.add.view.advancedinfo.address.CoachClientAddressForm
import velrato.android.virtuagym.presentation.screen.coach.client.edit.presenter.EditClientAddressPresenter
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

class EditClientAddressActivity : BaseActivity(), EditClientAddressPresenter.View {

    @Inject
    lateinit var presenter: EditClientAddressPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_edit_client_address)

        // Injection has to come before the presenter.view assignment below, because reading the
        // lateinit presenter any earlier would throw.
        Injector.activityComponent(this).inject(this)

        setSupportActionBar(findViewById<BrandAwareToolbar>(R.id.toolbar))
        displayCancel(findViewById<BrandAwareToolbar>(R.id.toolbar))
        findViewById<BrandAwareToolbar>(R.id.toolbar).title = getString(R.string.client_info_address)

        setSystemUI(SystemUiDisplayOptions.WHITE_STATUSBAR_REGULAR_NAV)

        presenter.view = this
    }

    override fun getAddressForm(): CoachClientAddressForm {
        return findViewById<CoachClientAddressForm>(R.id.address_form)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The save menu is inflated on the toolbar itself, not into the menu passed in.
        findViewById<BrandAwareToolbar>(R.id.toolbar).inflateMenu(R.menu.menu_edit_data)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_save) {
            presenter.saveAddress()

            return true
        } else if (item.itemId == android.R.id.home) {
            // Back navigation is not consumed here, so the result of super still decides the
            // return value.
            onBackPressed()
        }

        return super.onOptionsItemSelected(item)
    }

    @Override
    override fun onPause() {
        super.onPause()

        presenter.subscriptions.clear()
    }

    @Override
    override fun onResume() {
        super.onResume()
        invalidateOptionsMenu()
        presenter.onResume()
    }

    companion object

}
