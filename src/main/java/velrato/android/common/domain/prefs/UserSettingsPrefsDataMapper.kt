package velrato.android.common.domain.prefs

import velrato.android.common.VelratoAppBase
import javax.inject.Inject

class UserSettingsPrefsDataMapper @Inject constructor() {

    var lastModified: Long
        get() = VelratoAppBase.prefs.getLong("usersettings.lastmodified")
        set(value) = VelratoAppBase.prefs.putLong("usersettings.lastmodified", value)
}
