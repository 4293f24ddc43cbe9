/*
 * Runs the developer settings screen. It takes an injected DevSettingsPresenter and passes every
 * switch toggle and text edit to one of that presenter's save methods. It also implements
 * DevSettingsView, so the presenter can push stored values back into the widgets. Data flows both
 * ways: user input goes to a presenter save, and presenter load calls the view setters, whose
 * changes reach the same listeners and are saved again. onCreate injects the presenter, wires the
 * listeners, then calls setView and finally load, in that order.
 */
package velrato.android.common.presentation.screen.devsettings.view

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import velrato.android.common.extensions.setVisible
import velrato.android.common.injection.CommonInjector
import velrato.android.common.injection.get
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.common.presentation.screen.devsettings.presenter.DevSettingsPresenter
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.android.synthetic.main.activity_dev_settings.*
import javax.inject.Inject

class DevSettingsActivity : BaseActivity(), DevSettingsView {

    /**
     * Field injection fills this in onCreate. Because it is lateinit, reading it before inject
     * runs throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var presenter: DevSettingsPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout must be set first, because the synthetic properties used below (toolbar,
        // devsettings_*) look up views in the content view.
        setContentView(R.layout.activity_dev_settings)
        // Injection has to finish before any listener, setView or load can reach presenter.
        CommonInjector.get(this).inject(this)

        setSupportActionBar(toolbar)
        displayBackArrow(toolbar)
        toolbar.setTitle(R.string.dev_settings)

        setSystemUI(SystemUiDisplayOptions.WHITE_STATUSBAR_REGULAR_NAV)

        // Setup click handlers.
        devsettings_use_acceptance.setOnCheckedChangeListener { _, isChecked -> presenter.saveUseAcceptance(isChecked) }
        devsettings_use_test.setOnCheckedChangeListener { _, isChecked -> presenter.saveUseTest(isChecked) }
        devsettings_account_act_as_user.setOnCheckedChangeListener { _, isChecked -> presenter.saveActAsUser(isChecked) }
        @Suppress("ObjectLiteralToLambda")
        devsettings_act_as_user_id.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // This runs on every character change, including a programmatic setText from
            // setActAsUserId. It sends the whole current field text, not just the changed span:
            // typing 4 then 2 saves "4" and then "42".
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val userId = devsettings_act_as_user_id.text.toString()
                presenter.saveActAsUserId(userId)
            }
        })
        @Suppress("ObjectLiteralToLambda")
        devsettings_server_id.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                presenter.saveServerId(devsettings_server_id.text.toString())
            }
        })
        @Suppress("ObjectLiteralToLambda")
        devsettings_test_account_club_id.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val clubId = devsettings_test_account_club_id.text.toString()
                presenter.saveTestAccountClubId(clubId)
            }
        })
        devsettings_use_cma_access_screen.setOnCheckedChangeListener { _, isChecked -> presenter.saveForceCmaAccessScreen(isChecked) }
        devsettings_use_vg_oauth_login.setOnCheckedChangeListener { _, isChecked -> presenter.saveUseVgOauthLogin(isChecked) }

        @Suppress("ObjectLiteralToLambda")
        devsettings_kc_idp_hint.addTextChangedListener(object : TextWatcher {
            // Unlike the three fields above, these two save in afterTextChanged. They still pass
            // the full text, read from the view rather than from s.
            override fun afterTextChanged(s: Editable?) {
                presenter.saveKcIdpHint(devsettings_kc_idp_hint.text.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        @Suppress("ObjectLiteralToLambda")
        devsettings_vg_oauth_client_id.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                presenter.saveVgOauthClientId(devsettings_vg_oauth_client_id.text.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // Setup gui.
        presenter.setView(this)
        presenter.load()
    }

    /**
     * Calling overridePendingTransition right after super.finish sets the exit animation for this
     * close.
     */
    override fun finish() {
        super.finish()
        // Slide the activity off the right side of the screen.
        overridePendingTransition(R.anim.push_in_from_background_right, R.anim.push_out_to_right)
    }

    /**
     * Setting isChecked fires the listener registered in onCreate whenever the state actually
     * changes, so this also calls presenter.saveForceCmaAccessScreen(true). The other check and
     * uncheck methods behave the same way for their own switches.
     */
    override fun checkCmaAccessScreen() {
        devsettings_use_cma_access_screen.isChecked = true
    }

    override fun uncheckCmaAccessScreen() {
        devsettings_use_cma_access_screen.isChecked = false
    }

    override fun checkUseAcceptance() {
        devsettings_use_acceptance.isChecked = true
    }

    override fun uncheckUseAcceptance() {
        devsettings_use_acceptance.isChecked = false
    }

    override fun checkAccountActAsUser() {
        devsettings_account_act_as_user.isChecked = true
    }

    override fun uncheckAccountActAsUser() {
        devsettings_account_act_as_user.isChecked = false
    }

    override fun checkUseTest() {
        devsettings_use_test.isChecked = true
    }

    override fun uncheckUseTest() {
        devsettings_use_test.isChecked = false
    }

    override fun checkVgOauthLogin() {
        devsettings_use_vg_oauth_login.isChecked = true
    }

    override fun uncheckVgOauthLogin() {
        devsettings_use_vg_oauth_login.isChecked = false
    }

    /**
     * This only reveals the section; nothing in this class hides it again.
     */
    override fun showServerSelection() {
        devsettings_server_selection.setVisible()
    }

    /**
     * setText triggers the watcher on devsettings_server_id, which calls presenter.saveServerId
     * with this same string.
     */
    override fun setServerId(serverId: String) {
        devsettings_server_id.setText(serverId)
    }

    override fun setTestAccountClubId(clubId: String) {
        devsettings_test_account_club_id.setText(clubId)
    }

    /**
     * Here the watcher saves in afterTextChanged, so presenter.saveKcIdpHint receives idpHint once
     * setText completes.
     */
    override fun setKcIdpHint(idpHint: String) {
        devsettings_kc_idp_hint.setText(idpHint)
    }

    override fun setVgOauthClientId(clientId: String) {
        devsettings_vg_oauth_client_id.setText(clientId)
    }

    override fun showActAsUserOptions() {
        devsettings_act_as_user_options.setVisible()
    }

    override fun showTestAccountClubIdOptions() {
        devsettings_test_account_club_id_options.setVisible()
    }

    override fun setActAsUserId(userId: String) {
        devsettings_act_as_user_id.setText(userId)
    }

    companion object
}
