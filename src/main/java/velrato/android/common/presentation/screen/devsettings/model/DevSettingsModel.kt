/*
 * An injectable class that holds no state.
 */
package velrato.android.common.presentation.screen.devsettings.model

import javax.inject.Inject

class DevSettingsModel @Inject constructor()
