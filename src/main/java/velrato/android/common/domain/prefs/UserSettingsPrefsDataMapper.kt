/*
 * Writes user settings into the app-wide prefs under "usersettings." plus each option's technical
 * name, and keeps a last-modified Long under a fixed key. An unset last-modified reads as 0.
 */
package velrato.android.common.domain.prefs

import velrato.android.common.VelratoAppBase
import velrato.android.common.domain.model.usersettings.UserSettings
import javax.inject.Inject

class UserSettingsPrefsDataMapper @Inject constructor() {

    var lastModified: Long
        get() = VelratoAppBase.prefs.getLong("usersettings.lastmodified")
        set(value) = VelratoAppBase.prefs.putLong("usersettings.lastmodified", value)

    fun saveUserSettings(settings: UserSettings) {
        // Null values are skipped, so an option set to null keeps whatever was stored for it
        // before instead of being cleared.
        settings.options.forEach { (option, value) ->
            if (value != null) VelratoAppBase.prefs.putInt("usersettings." + option.technicalName, value)
        }
    }
}
