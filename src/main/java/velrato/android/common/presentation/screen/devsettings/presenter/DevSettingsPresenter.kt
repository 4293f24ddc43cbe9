/*
 * Mirrors the developer preferences in a view. load reads every flag and text value into the view,
 * and each save method writes one value straight back to the app preferences. setView must come
 * before load, saveUseTest and saveActAsUser, because those touch the view. The other saves touch
 * only the preferences.
 */
package velrato.android.common.presentation.screen.devsettings.presenter

import velrato.android.common.VelratoAppBase
import velrato.android.common.domain.UserDetails
import velrato.android.common.presentation.screen.devsettings.model.DevSettingsModel
import velrato.android.common.presentation.screen.devsettings.view.DevSettingsView
import javax.inject.Inject

/**
 * Shows and stores the developer settings, each in its "dev." preference.
 */
class DevSettingsPresenter @Inject constructor() {

    @Inject lateinit var model: DevSettingsModel
    @Inject lateinit var userDetails: UserDetails

    private lateinit var view: DevSettingsView

    /**
     * Read from VelratoAppBase on each access rather than stored.
     */
    private val prefs
        get() = VelratoAppBase.prefs

    fun setView(view: DevSettingsView) {
        this.view = view
    }

    fun load() {
        if (prefs.getBoolean(FORCE_CMA_ACCESS_SCREEN)) view.checkCmaAccessScreen() else view.uncheckCmaAccessScreen()
        if (prefs.getBoolean(USE_ACCEPTANCE)) view.checkUseAcceptance() else view.uncheckUseAcceptance()
        if (prefs.getBoolean(FORCE_VG_OAUTH)) view.checkVgOauthLogin() else view.uncheckVgOauthLogin()
        // The server and club options are shown only when the flag is on. When it is off, this
        // method hides nothing; it only unchecks the box.
        if (prefs.getBoolean(USE_TEST)) {
            view.checkUseTest()
            view.showServerSelection()
            view.showTestAccountClubIdOptions()
        } else {
            view.uncheckUseTest()
        }
        // The act-as-user options follow the same pattern: shown when the flag is set, left as
        // they are when it is not.
        if (prefs.getBoolean(ACT_AS_USER)) {
            view.checkAccountActAsUser()
            view.showActAsUserOptions()
        } else {
            view.uncheckAccountActAsUser()
        }
        // The text values are filled in whether or not their options are visible.
        view.setServerId(prefs.getString(TEST_SERVER_ID))
        view.setTestAccountClubId(prefs.getString(TEST_ACCOUNT_CLUB_ID))
        view.setActAsUserId(prefs.getString(ACT_AS_USER_ID))
        view.setVgOauthClientId(prefs.getString(VG_OAUTH_CLIENT_ID))
        view.setKcIdpHint(prefs.getString(VG_OAUTH_IDP_HINT))
    }

    fun saveForceCmaAccessScreen(checked: Boolean) = prefs.putBoolean(FORCE_CMA_ACCESS_SCREEN, checked)

    fun saveUseAcceptance(checked: Boolean) = prefs.putBoolean(USE_ACCEPTANCE, checked)

    fun saveUseVgOauthLogin(checked: Boolean) = prefs.putBoolean(FORCE_VG_OAUTH, checked)

    /**
     * Checking the box reveals the options at once. Unchecking only stores false and leaves the
     * options as they are.
     */
    fun saveUseTest(checked: Boolean) {
        prefs.putBoolean(USE_TEST, checked)
        if (checked) {
            view.showServerSelection()
            view.showTestAccountClubIdOptions()
        }
    }

    /**
     * Same pattern: the options are shown on check and left as they are on uncheck.
     */
    fun saveActAsUser(checked: Boolean) {
        prefs.putBoolean(ACT_AS_USER, checked)
        if (checked) view.showActAsUserOptions()
    }

    fun saveActAsUserId(userId: String) = prefs.putString(ACT_AS_USER_ID, userId)

    fun saveServerId(serverId: String) = prefs.putString(TEST_SERVER_ID, serverId)

    fun saveTestAccountClubId(clubId: String) = prefs.putString(TEST_ACCOUNT_CLUB_ID, clubId)

    fun saveVgOauthClientId(clientId: String) = prefs.putString(VG_OAUTH_CLIENT_ID, clientId)

    fun saveKcIdpHint(idpHint: String) = prefs.putString(VG_OAUTH_IDP_HINT, idpHint)

    /**
     * Preference keys; renaming one loses the value stored under the old key.
     */
    companion object {
        private const val FORCE_CMA_ACCESS_SCREEN = "dev.force_cma_access_screen"
        private const val USE_ACCEPTANCE = "dev.use_acceptance"
        private const val USE_TEST = "dev.usetest"
        private const val ACT_AS_USER = "dev.act_as_user"
        private const val ACT_AS_USER_ID = "dev.act_as_user_id"
        private const val TEST_SERVER_ID = "dev.test_server_id"
        private const val TEST_ACCOUNT_CLUB_ID = "test_account_club_id"
        private const val FORCE_VG_OAUTH = "dev.force_vg_oauth_authentication"
        private const val VG_OAUTH_CLIENT_ID = "dev.force_vg_oauth_client_id"
        private const val VG_OAUTH_IDP_HINT = "dev.force_vg_oauth_idp_hint"
    }
}
