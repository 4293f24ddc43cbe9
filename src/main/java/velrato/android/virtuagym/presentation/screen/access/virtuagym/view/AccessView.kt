/*
 * Drives the dialogs of the login and signup screen on behalf of AccessPresenter: loading
 * spinners, error and message dialogs, the limited-device picker and its swap confirmation.
 * bindPresenter must run first, since it sets the lateinit presenter and settings that every
 * callback reads, and it links the presenter back to this view. Dialog buttons feed user choices
 * back into the presenter as retries of requestEmailAccess or loginWithVgOauth, using the pending
 * credentials the presenter holds. The loadingDialog and limitedDeviceDialog fields keep the
 * dialog currently shown so later calls can dismiss it.
 */
package velrato.android.virtuagym.presentation.screen.access.virtuagym.view

import android.app.Dialog
import androidx.fragment.app.FragmentActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.access.AccessClickListener
import velrato.android.common.VelratoAppBase
import velrato.android.common.domain.api.access.limiteddevice.InstallAvailableForSwapJsonModel
import velrato.android.common.domain.api.access.limiteddevice.LimitedDeviceListJsonModel
import velrato.android.common.domain.branding.AccentColor
import velrato.android.common.presentation.widget.dialog.DialogFactory
import velrato.android.common.presentation.widget.dialog.base.OkCancelDialog
import velrato.android.common.presentation.widget.dialog.loading.LoadingDialog
import velrato.android.ui.activity.presentation.widget.activity.cardio.CardioDialogs
import velrato.android.virtuagym.presentation.screen.access.virtuagym.presenter.AccessPresenter
import velrato.android.virtuagym.presentation.widget.dialog.limiteddevicelogin.LimitedDeviceItemPickerDialog
import velrato.android.virtuagym.pro.lasalle45.R
import java.util.Locale
import javax.inject.Inject

class AccessView @Inject constructor() : AccessPresenter.View {

    /**
     * Renames the generated getter so the property does not clash on the JVM with the
     * getActivity() override below, which returns the same object.
     */
    @get:JvmName("getInjectedActivity")
    @Inject lateinit var activity: FragmentActivity
    @Inject lateinit var dialogFactory: DialogFactory
    @Inject lateinit var accentColor: AccentColor

    /**
     * Set only by bindPresenter; reading it or settings earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var presenter: AccessPresenter
    lateinit var settings: AccessPresenter.Settings

    /**
     * Replaced on each showLoading; hideProgress dismisses it but leaves the reference, so it
     * stays non-null after the first show.
     */
    var loadingDialog: LoadingDialog? = null
    /**
     * Set by showLimitedDeviceDialog and cleared only by hideLimitedDeviceDialog, and only when
     * the dialog is still showing.
     */
    var limitedDeviceDialog: LimitedDeviceItemPickerDialog? = null

    override fun getActivity(): FragmentActivity {
        return activity
    }

    /**
     * Assigns presenter.view and presenter.settings first because the checks below read them back
     * through the presenter.
     */
    fun bindPresenter(presenter: AccessPresenter, settings: AccessPresenter.Settings) {
        this.settings = settings
        this.presenter = presenter
        presenter.view = this
        presenter.settings = settings

        // presenter.view is this view, so this reads the extra_logged_message intent extra; an
        // absent extra gives an empty string and no dialog.
        val errorMessage = presenter.view.getMessage()
        if (errorMessage.isNotEmpty()) {
            presenter.view.showMessage(errorMessage)
        }

        // Smart Lock is attached only when enabled, and credentials are requested automatically
        // only when auto-login is also enabled; with smartLockEnabled false the auto-login flag is
        // ignored.
        if (presenter.settings.smartLockEnabled) {
            presenter.googleSmartLockPresenter.attachView(presenter)
            if (presenter.settings.smartLockAutoLoginEnabled) {
                presenter.googleSmartLockPresenter.requestCredentials()
            }
        }
    }

    /**
     * Dismisses any earlier loading dialog first so only one is tracked, then shows a
     * non-cancelable one tinted with the accent color; message is a string resource id.
     */
    fun showLoading(message: Int) {
        hideProgress()
        loadingDialog = LoadingDialog(activity, message)
        loadingDialog?.accentColor = accentColor.getColor()
        loadingDialog?.setCancelable(false)
        loadingDialog?.show()
    }

    override fun showProgress() {
        showLoading(R.string.signuplogin_logging_in)
    }

    override fun showSignupProgress() {
        showLoading(R.string.signing_up)
    }

    override fun showAccountUnlocked() {
        CardioDialogs.showDialog(
            R.string.account_unlocked_title,
            dialogFactory,
            R.string.account_unlocked_message
        )
    }

    override fun showNoNetwork() {
        showErrorDialog(activity.getString(R.string.error_action_requires_network))
    }

    /**
     * A null error falls back to the same network-required text as showNoNetwork.
     */
    override fun showError(error: String?) {
        showErrorDialog(error ?: activity.getString(R.string.error_action_requires_network))
    }

    override fun showLoginFailed() {
        val message = activity.getString(R.string.signuplogin_login_error_message)
        showErrorDialog(message)
    }

    override fun showMessage(logoutMessage: String) {
        dialogFactory
            .createTitledMessageDialog(activity.getString(R.string.logged_out), logoutMessage)
            .show()
    }

    /**
     * Asks the user to confirm deactivating the chosen device. On confirm, the picker is closed
     * and login is retried with that deviceId: through OAuth when isVgOauthEnabled() is true,
     * otherwise through email with the stored pending credentials.
     */
    override fun showInstallAvailableForSwap(device: InstallAvailableForSwapJsonModel) {
        val warningMessage = activity.getString(
            R.string.limited_device_deactivate_confirmation,
            device.deviceName
        )

        val dialog = dialogFactory.createPromptDialogFromString(warningMessage)
        dialog.positiveText = activity.getString(R.string.yes)
        dialog.listener = object : OkCancelDialog.Listener {
            override fun onOkClicked(dialog: Dialog?) {
                presenter.view.hideLimitedDeviceDialog()

                if (presenter.view.isVgOauthEnabled()) {
                    // A null deviceId becomes an empty string on the OAuth path, while the email
                    // path passes it through as null.
                    presenter.loginWithVgOauth(device.deviceId.orEmpty())
                } else {
                    presenter.requestEmailAccess(presenter.pendingEmail, presenter.pendingPassword, device.deviceId)
                }
                dialog?.dismiss()
            }

            override fun onCancelClicked(dialog: Dialog?) {
                dialog?.cancel()
            }
        }
        dialog.show()
    }

    /**
     * If the picker exists but is no longer showing, nothing happens and the reference is kept.
     */
    override fun hideLimitedDeviceDialog() {
        limitedDeviceDialog?.let {
            if (it.isShowing) {
                it.dismiss()
                limitedDeviceDialog = null
            }
        }
    }

    /**
     * Each picked item goes through presenter.view to showInstallAvailableForSwap, which asks for
     * confirmation before any login retry.
     */
    override fun showLimitedDeviceDialog(message: String, model: LimitedDeviceListJsonModel) {
        val listener = object : LimitedDeviceItemPickerDialog.OnListItemClickedListener {
            override fun onItemClicked(model: InstallAvailableForSwapJsonModel) {
                presenter.view.showInstallAvailableForSwap(model)
            }
        }

        // Overwrites the field without dismissing a picker already held there.
        limitedDeviceDialog = LimitedDeviceItemPickerDialog(activity, message, model, listener)
        limitedDeviceDialog?.show()
    }

    override fun hideProgress() {
        loadingDialog?.dismiss()
    }

    override fun showEmailAlreadyInUse() {
        val dialog = dialogFactory.createPromptDialog(
            R.string.signup_already_email_exists_title,
            R.string.signup_already_email_exists
        )

        dialog.listener = object : OkCancelDialog.Listener {
            override fun onOkClicked(dialog: Dialog?) {
                // Confirming retries email access with the pending credentials and no deviceId;
                // cancelling only dismisses.
                presenter.requestEmailAccess(presenter.pendingEmail, presenter.pendingPassword, null)
                dialog?.dismiss()
            }

            override fun onCancelClicked(dialog: Dialog?) {
                dialog?.dismiss()
            }
        }
        dialog.show()
    }

    fun showErrorDialog(message: String) {
        dialogFactory
            .createTitledMessageDialog(activity.getString(R.string.signuplogin_login_error), message)
            .show()
    }

    /**
     * True when the build resource enables it or the stored dev.force_vg_oauth_authentication
     * preference is set; the preference defaults to false when absent.
     */
    override fun isVgOauthEnabled(): Boolean {
        return activity.resources.getBoolean(R.bool.vg_oauth_enabled) ||
            VelratoAppBase.prefs.getBoolean("dev.force_vg_oauth_authentication", false)
    }

    override fun showConnectionError() {
        // Joins three resource strings as "A: B C"; Locale.ENGLISH keeps the formatting
        // independent of the device locale.
        val error = String.format(
            Locale.ENGLISH,
            "%s: %s %s",
            activity.getString(R.string.error),
            activity.getString(R.string.error_server_timeout),
            activity.getString(R.string.try_again_later)
        )

        showErrorDialog(error)
    }

    /**
     * Both buttons use AccessClickListener with this view; index 0 is attached to the unlock
     * button and 1 to the forgot-password button.
     */
    override fun showAccessDenied() {
        MaterialAlertDialogBuilder(activity)
            .setTitle(activity.getString(R.string.signuplogin_login_error))
            .setMessage(activity.getString(R.string.too_many_login_attempts))
            .setPositiveButton(
                activity.getString(R.string.unlock_account),
                AccessClickListener(this, 0)
            )
            .setNegativeButton(
                activity.getString(R.string.forgot_password_confirm),
                AccessClickListener(this, 1)
            )
            .show()
    }

    override fun showUnknownError() {
        CardioDialogs.showDialog(
            R.string.error,
            dialogFactory,
            R.string.error_end_user_requests_cma_access
        )
    }

    override fun getMessage(): String {
        return activity.intent.getStringExtra("extra_logged_message") ?: ""
    }

    /**
     * Matches only when both values equal their resource strings; a null username or password
     * never matches because getString returns a non-null String.
     */
    override fun isTestAccount(username: String?, password: String?): Boolean {
        return activity.getString(R.string.apple_test_account_username) == username && activity.getString(R.string.apple_test_account_password) == password
    }
}
