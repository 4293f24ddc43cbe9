/*
 * Runs the settings screen where the user turns support access on or off, while
 * GrantAccessSettingsPresenter decides what to show and calls back through the View methods below.
 * onCreate builds the Dagger component, fills the injected fields and hands itself to the
 * presenter. onResume asks the presenter to load details, and onPause unsubscribes. Tapping the
 * switch row goes to the presenter, which picks a grant or revoke confirmation. Confirming calls
 * grantAccess or revokeAccess, with the saving dialog and switch state driven by the later
 * callbacks.
 */
package velrato.android.common.presentation.screen.grantaccess.view

import android.app.Dialog
import android.os.Bundle
import android.view.View

import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.branding.AccentColor
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setHtmlText
import velrato.android.common.extensions.setVisible
import velrato.android.common.injection.CommonInjector
import velrato.android.common.injection.component.DaggerActivityComponent
import velrato.android.common.injection.module.ActivityModule
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.common.presentation.screen.grantaccess.presenter.GrantAccessSettingsPresenter
import velrato.android.common.presentation.widget.dialog.DialogFactory
import velrato.android.common.presentation.widget.dialog.base.OkCancelDialog
import velrato.android.common.presentation.widget.dialog.loading.LoadingDialog
import velrato.android.virtuagym.pro.lasalle45.R

import kotlinx.android.synthetic.main.activity_grant_access_settings.*

import java.text.DateFormat

import javax.inject.Inject

class GrantAccessSettingsActivity : BaseActivity(), GrantAccessSettingsPresenter.View {

    @Inject
    lateinit var presenter: GrantAccessSettingsPresenter

    @Inject
    lateinit var accent: AccentColor

    @Inject
    lateinit var dialogFactory: DialogFactory

    var loadingDialog: LoadingDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_grant_access_settings)

        // The component is built by hand, and the three @Inject fields are assigned from its
        // provision methods rather than by members injection, so they are usable only after these
        // lines run.
        val activityComponent = DaggerActivityComponent.builder()
                .commonComponent(CommonInjector.applicationComponent)
                .activityModule(ActivityModule(this))
                .build()

        dialogFactory = activityComponent.dialogFactory()
        presenter = activityComponent.grantAccessSettingsPresenter()
        accent = activityComponent.accentColor()

        setSupportActionBar(toolbar)
        supportActionBar!!.setTitle(R.string.grant_access_for_support)
        displayBackArrow(toolbar)

        setSystemUI(SystemUiDisplayOptions.WHITE_STATUSBAR_REGULAR_NAV)
        setNavigationBarColor(R.color.white_fifty_percent_alpha, root_view)

        info.setHtmlText(getString(R.string.grant_access_description))

        grant_access_switch_container.setOnClickListener { presenter.onSwitchTapped() }

        // The view is attached at the end of onCreate, which comes before the first onResume, so
        // loadGrantAccessDetails always has a view to call back into.
        presenter.view = this
    }

    override fun onResume() {
        super.onResume()

        // Details are reloaded on every return to the foreground, and onPause unsubscribes, so
        // presenter work is only active while the screen is resumed.
        presenter.loadGrantAccessDetails()
    }

    override fun onPause() {
        super.onPause()
        presenter.unsubscribe()
    }

    /**
     * A new non-cancelable LoadingDialog is stored in loadingDialog on each call;
     * hideSavingProgress dismisses whichever one is stored.
     */
    override fun showSavingProgress() {
        loadingDialog = LoadingDialog(this, R.string.please_wait)
        loadingDialog?.accentColor = accent.getColor()
        loadingDialog?.setCancelable(false)
        loadingDialog?.show()
    }

    override fun hideLoadError() {
        fadeOut(no_connection)
    }

    override fun showRevokeConfirmation() {
        val dialog = dialogFactory.createPromptDialog(R.string.dialog_confirmation_title, R.string.revoke_access)
        dialog.listener = object : OkCancelDialog.Listener {
            override fun onCancelClicked(dialog: Dialog?) {
                // cancel() rather than dismiss() fires any cancel listener; this dialog sets none,
                // so cancelling a revoke just closes it.
                dialog?.cancel()
            }

            override fun onOkClicked(dialog: Dialog?) {
                presenter.revokeAccess()
                dialog?.dismiss()
            }
        }

        dialog.show()
    }

    override fun showGrantConfirmation() {
        val dialog = dialogFactory.createPromptDialog(R.string.dialog_confirmation_title, R.string.grant_access)
        dialog.positiveText = getString(R.string.accept)
        dialog.negativeText = getString(R.string.decline)
        dialog.listener = object : OkCancelDialog.Listener {
            override fun onCancelClicked(dialog: Dialog?) {
                dialog?.cancel()
            }

            override fun onOkClicked(dialog: Dialog?) {
                presenter.grantAccess()
                dialog?.dismiss()
            }
        }
        // Cancelling the grant prompt with Decline or the back key turns the switch back off.
        // Accept uses dismiss(), which does not fire this listener.
        dialog.setOnCancelListener { showAccessNotGranted() }
        dialog.show()
    }

    override fun showAccessDetails() {
        fadeIn(container)
    }

    /**
     * Clears the subtitle text and hides it, so no stale expiry text remains for the next
     * showAccessUntil.
     */
    override fun showAccessNotGranted() {
        grant_access_switch.isChecked = false
        grant_access_subtitle.text = null
        grant_access_subtitle.setGone()
    }

    override fun showAccessUntil(timestamp: Timestamp) {
        grant_access_switch.isChecked = true
        // The expiry is formatted in the device's default locale, with a medium date style and a
        // short time style.
        grant_access_subtitle.text = getString(R.string.granted_till, DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(timestamp.toDate()))
        grant_access_subtitle.setVisible()
    }

    override fun showLoader() {
        loader.visibility = View.VISIBLE
    }

    override fun showLoadError() {
        fadeIn(no_connection)
    }

    /**
     * Every exit, including the toolbar back arrow, slides the screen out to the right.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.push_in_from_background_right, R.anim.push_out_to_right)
    }

    override fun hideContent() {
        fadeOut(container)
    }

    override fun showError(message: String) {
        dialogFactory.createMessageDialog(message).show()
    }

    /**
     * Only alpha is animated, over 200 ms, and visibility is never changed, so these views are
     * shown and hidden purely by opacity.
     */
    fun fadeIn(view: View) {
        view.animate().alpha(1f).duration = 200
    }

    fun fadeOut(view: View) {
        view.animate().alpha(0f).duration = 200
    }

    override fun hideLoader() {
        loader.visibility = View.GONE
    }

    override fun hideSavingProgress() {
        loadingDialog?.dismiss()
    }

    companion object
}
