/*
 * Wraps ClientBasicInfoFragment in a single-fragment activity for editing an existing client's
 * basic information, with EditClientBasicInfoPresenter driving it. The fragment, not the activity,
 * is given to the presenter as its view. The toolbar's save item calls presenter.saveBasicInfo. A
 * keyboard helper is attached for resize behaviour. As in the address and bank screens,
 * subscriptions are cleared on pause and the presenter is resumed when the screen resumes.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.edit.view

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.common.presentation.keyboard.AdjustResizeKeyboardHelper
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.base.FragmentWrapperActivity
import velrato.android.virtuagym.presentation.screen.coach.client.add.view.basicinfo.ClientBasicInfoFragment
import velrato.android.virtuagym.presentation.screen.coach.client.edit.presenter.EditClientBasicInfoPresenter
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

class EditClientBasicInfoActivity : FragmentWrapperActivity() {

    @Inject
    lateinit var presenter: EditClientBasicInfoPresenter

    @Inject
    lateinit var keyboardHelper: AdjustResizeKeyboardHelper

    lateinit var clientBasicInfoFragment: ClientBasicInfoFragment

    override fun createFragment(): Fragment {
        clientBasicInfoFragment = ClientBasicInfoFragment()

        return clientBasicInfoFragment
    }

    /**
     * Injection happens here instead of in onCreate. The keyboardHelper and presenter reads after
     * super.onCreate assume it has already run.
     */
    override fun initViews() {
        Injector.activityComponent(this).inject(this)
    }

    override fun setupToolbar() {
        super.setupToolbar()
        displayCancel(toolbar)
        supportActionBar?.setTitle(getString(R.string.client_info_general_info))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        keyboardHelper.attachToActivity(this)

        setSystemUI(BaseActivity.SystemUiDisplayOptions.WHITE_STATUSBAR_LIGHT_TRANSPARENT_NAV)
        setNavigationBarColor(R.color.white_fifty_percent_alpha, findViewById<RelativeLayout>(R.id.screen_container))

        // Assigning the fragment as the view assumes createFragment already ran inside
        // super.onCreate. If it had not, the uninitialized lateinit would throw here.
        presenter.view = clientBasicInfoFragment
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Unlike the address and bank screens, this one inflates the menu into the menu the
        // framework passes in.
        menuInflater.inflate(R.menu.menu_edit_data, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_save) {
            presenter.saveBasicInfo()

            return true
        } else if (item.itemId == android.R.id.home) {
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
