/*
 * Shows the account settings screen, where each profile and unit row displays a subtitle read from
 * the injected user details and the shared prefs, and tapping a row opens an editor. onCreate
 * injects dependencies, sets up the toolbar and rows, fills the subtitles, and then hands itself
 * to the account presenter and the Smart Lock presenter. The account presenter drives the screen
 * back through the View methods this class implements: hiding rows, enabling or disabling unit
 * rows, showing the syncing dialog and redrawing subtitles. A confirmed email change is also
 * written to the Smart Lock credential store, and finishing always reports RESULT_OK.
 */
package velrato.android.virtuagym.presentation.screen.settings.profile.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.credentials.Credential
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.branding.AccentColor
import velrato.android.common.domain.conversion.DateFormatter
import velrato.android.common.domain.prefs.VelratoPrefs
import velrato.android.common.extensions.applyStatusInsets
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setOnClickWithDefaultDelay
import velrato.android.common.extensions.setStatusBarPadding
import velrato.android.common.extensions.syncScrollWith
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.common.presentation.google.smartlock.presenter.GoogleSmartLockPresenter
import velrato.android.common.presentation.google.smartlock.view.GoogleSmartLockView
import velrato.android.common.presentation.widget.dialog.DialogFactory
import velrato.android.common.presentation.widget.dialog.loading.LoadingDialog
import velrato.android.common.presentation.widget.dialog.physicalcondition.PhysicalCondition
import velrato.android.common.presentation.widget.userProfile.EditUserEmailDialog
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.settings.profile.presenter.AccountSettingsPresenter
import velrato.android.virtuagym.presentation.widget.dialog.userprofile.FitnessEditNameDialog
import velrato.android.virtuagym.presentation.widget.dialog.userprofile.FitnessEditUserEmailDialog
import velrato.android.virtuagym.presentation.widget.dialog.userprofile.FitnessEditUsernameDialog
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.android.synthetic.main.activity_account_settings.*
import app.smartlock.SmartLockSaveCallback
import javax.inject.Inject

class AccountSettingsActivity : BaseActivity(), GoogleSmartLockView, AccountSettingsPresenter.View {

    @Inject
    lateinit var accentColor: AccentColor
    @Inject
    lateinit var userDetails: UserDetails
    @Inject
    lateinit var navigator: Navigator
    @Inject
    lateinit var editNameDialog: FitnessEditNameDialog
    @Inject
    lateinit var editUsernameDialog: FitnessEditUsernameDialog
    @Inject
    lateinit var editUserEmailDialog: FitnessEditUserEmailDialog
    @Inject
    lateinit var googleSmartLockPresenter: GoogleSmartLockPresenter
    @Inject
    lateinit var presenter: AccountSettingsPresenter
    @Inject
    lateinit var dialogFactory: DialogFactory
    @Inject
    lateinit var dateFormatter: DateFormatter

    /**
     * A new dialog is created on each showLoadingDialog call, and hideLoadingDialog dismisses the
     * latest one. Calling hide before any show throws, because this lateinit is still unset.
     */
    lateinit var changeUnitLoadingDialog: LoadingDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_settings)
        // Injection must happen before updateSubtitles below, which reads userDetails and
        // dateFormatter.
        Injector.activityComponent(this).inject(this)

        toolbar.setTitle(R.string.account)
        setSupportActionBar(toolbar)
        displayBackArrow(toolbar)
        toolbar.setStatusBarPadding()
        scroll_view.syncScrollWith(toolbar)
        setSystemUI(BaseActivity.SystemUiDisplayOptions.WHITE_STATUSBAR_LIGHT_TRANSPARENT_NAV)

        setNavigationBarColor(R.color.white_fifty_percent_alpha, screen_container)
        updateSubtitles()

        scroll_view.applyStatusInsets()

        // Each row gets its own AccountSettingsClickListener built from the activity and a
        // distinct int. The remaining rows are wired the same way further down.
        birthday_view.setOnClickListener(AccountSettingsClickListener(this, 3))
        weight_unit_view.setOnClickListener(AccountSettingsClickListener(this, 7))
        name_view.setOnClickWithDefaultDelay(AccountSettingsActivityInitNameClickClosure(this))
        email_view.setOnClickWithDefaultDelay {
            editUserEmailDialog.show(supportFragmentManager, "editEmail")
            // The listener is attached right after show, before the user can press confirm.
            editUserEmailDialog.listener = object : EditUserEmailDialog.Listener {
                override fun onConfirmed() {
                    updateSubtitles()
                    // Both values must be set by the time the dialog confirms, because a null here
                    // throws a NullPointerException.
                    val email = userDetails.email!!
                    val password = userDetails.password!!
                    // An existing credential is handled first; the callback takes over with the new email and password
                    googleSmartLockPresenter.readCredential?.let {
                        Auth.CredentialsApi.delete(googleSmartLockPresenter.googleApiClient, it)
                            .setResultCallback(SmartLockSaveCallback(googleSmartLockPresenter, email, password))
                    } ?: googleSmartLockPresenter.saveCredential(email, password)
                }
            }
        }

        username_view.setOnClickListener(AccountSettingsClickListener(this, 2))
        distance_unit_view.setOnClickListener(AccountSettingsClickListener(this, 1))
        height_view.setOnClickListener(AccountSettingsClickListener(this, 4))
        weight_view.setOnClickListener(AccountSettingsClickListener(this, 5))
        wheelchair_use_view.setOnClickListener(AccountSettingsClickListener(this, 6))
        gender_view.setOnClickListener(AccountSettingsClickListener(this, 0))

        // Both presenters must have this view before onViewSet runs, so that any call the account
        // presenter makes back through view reaches this activity.
        googleSmartLockPresenter.attachView(this)
        presenter.view = this
        presenter.onViewSet()
    }

    override fun hideGenderView() {
        gender_view.setGone()
    }

    override fun hideNameView() {
        name_view.setGone()
    }

    override fun hideUsernameAndEmail() {
        username_view.setGone()
        email_view.setGone()
    }

    override fun hideWeightView() {
        weight_view.setGone()
    }

    override fun hideHeightView() {
        height_view.setGone()
    }

    override fun hideUnitsHeaderAndViews() {
        settings_header_units.setGone()
        weight_unit_view.setGone()
        distance_unit_view.setGone()
    }

    override fun onPause() {
        super.onPause()
        // The Smart Lock connection and the presenter's subscriptions are released on every pause,
        // not only when the screen is destroyed.
        googleSmartLockPresenter.disconnect()
        presenter.subscriptions.clear()
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so returning from an editor is logged as another view of the
        // screen.
        presenter.analyticsInteractor.logScreen(AnalyticsScreen.SETTINGS_ACCOUNT)
    }

    override fun showLoadingDialog() {
        changeUnitLoadingDialog = LoadingDialog(this, getString(R.string.sync_status_syncing))
        changeUnitLoadingDialog.accentColor = accentColor.currentColor()
        // The dialog can't be cancelled by the user, so only hideLoadingDialog closes it.
        changeUnitLoadingDialog.setCancelable(false)
        changeUnitLoadingDialog.show()
    }

    override fun enableUnitViews() {
        weight_unit_view.enable()
        distance_unit_view.enable()
    }

    override fun disableUnitViews() {
        weight_unit_view.disable()
        distance_unit_view.disable()
    }

    override fun hideLoadingDialog() {
        changeUnitLoadingDialog.dismiss()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the weight request code triggers a refresh, whatever the result code is, so a
        // cancelled edit simply redraws the stored weight.
        if (requestCode == REQUEST_UPDATE_WEIGHT) {
            updateWeightSubtitle()
        }
    }

    override fun onCredentialRead(credential: Credential) {
        // Do nothing
    }

    override fun onCredentialsSaved() {
        // Do nothing
    }

    /**
     * Redraws every row subtitle from the current data. It runs at startup, after an email edit
     * and after a gender is picked. Weight and height have their own refresh methods.
     */
    override fun updateSubtitles() {
        // The login information row is rewritten only for the key auth type. For other auth types
        // it keeps its layout values.
        if (VelratoAppBase.prefs.getAuthType() == VelratoPrefs.AUTH_TYPE_KEY) {
            account_login_information.title = resources.getString(R.string.settings_logged_in_basicauth)
            account_login_information.setSubtitle(VelratoAppBase.prefs.email!!)
        }

        username_view.setSubtitle(userDetails.username)
        // This throws if prefs holds no email. The name row below falls back to an empty subtitle
        // when the full-name pref is missing.
        email_view.setSubtitle(VelratoAppBase.prefs.email!!)
        name_view.setSubtitle(VelratoAppBase.prefs.getString("profile.fullname", ""))
        // The birthday comes from the stored timestamp and is formatted with the hyphenated date
        // pattern.
        val birthdayDate = dateFormatter.formatLocalizedDate(
            DateFormatter.DateFormat._01_01_1970_HYPHENATED,
            userDetails.timestamp
        )
        birthday_view.setSubtitle(birthdayDate)
        gender_view.setSubtitle(resources.getString(userDetails.genderFromPrefs.nameResId))
        // Only WHEELCHAIR shows yes, and every other condition shows no.
        val valueResId = if (userDetails.physicalCondition == PhysicalCondition.WHEELCHAIR) {
            R.string.yes
        } else {
            R.string.no
        }
        wheelchair_use_view.setSubtitle(resources.getString(valueResId))
        weight_unit_view.setSubtitle(resources.getString(userDetails.preferredWeightUnit.nameResId))
        distance_unit_view.setSubtitle(resources.getString(userDetails.distanceUnit.nameResId))
    }

    override fun updateWeightSubtitle() {
        val weight = userDetails.storedWeight
        // The subtitle is the formatted value, a space, then the unit's label. For example, a
        // value formatted as 72.5 gives "72.5 " followed by the unit name.
        val subtitle = weight.getFormattedValue() + " " + resources.getString(weight.unit.nameResId)
        weight_view.setSubtitle(subtitle)
    }

    override fun updateHeightSubtitle() {
        height_view.setSubtitle(userDetails.formattedHeight)
    }

    override fun setBirthdaySubtitle(subtitle: String) {
        birthday_view.setSubtitle(subtitle)
    }

    override fun showErrorDialog(errorMessage: String) {
        dialogFactory.createTitledMessageDialog(getString(R.string.error), errorMessage).show()
    }

    override fun getActivity(): FragmentActivity {
        return this
    }

    companion object {
        /**
         * This request code is matched in onActivityResult to refresh the weight subtitle after
         * the weight editor returns.
         */
        const val REQUEST_UPDATE_WEIGHT = 21
    }

    override fun finish() {
        // RESULT_OK with the launching intent is set on every finish, including back navigation,
        // so the caller always sees a successful result.
        setResult(Activity.RESULT_OK, intent)
        super.finish()
        // The exit animation is applied after super.finish so it replaces the default transition.
        overridePendingTransition(R.anim.push_in_from_background_right, R.anim.push_out_to_right)
    }

    override fun getNetworkErrorMessage(): String {
        return getString(R.string.error_action_requires_network)
    }
}
