/*
 * Lists the calls a presenter uses to drive the dev settings screen: a check/uncheck pair for each
 * boolean setting, a setter for each text value, and show methods that reveal optional sections.
 */
package velrato.android.common.presentation.screen.devsettings.view

interface DevSettingsView {
    fun checkCmaAccessScreen()
    fun uncheckCmaAccessScreen()
    fun checkUseAcceptance()
    fun uncheckUseAcceptance()
    fun checkAccountActAsUser()
    fun uncheckAccountActAsUser()
    fun checkUseTest()
    fun uncheckUseTest()
    fun checkVgOauthLogin()
    fun uncheckVgOauthLogin()
    fun showServerSelection()
    fun setServerId(serverId: String)
    fun setTestAccountClubId(clubId: String)
    fun setKcIdpHint(idpHint: String)
    fun setVgOauthClientId(clientId: String)
    fun showActAsUserOptions()
    fun showTestAccountClubIdOptions()
    fun setActAsUserId(userId: String)
}
