/*
 * Collects setting values per option, in insertion order; setting an option again replaces its
 * value.
 */
package velrato.android.common.domain.model.usersettings

class UserSettingsBuilder {

    val options = LinkedHashMap<UserSettings.UserSettingsOption, Int?>()

    fun set(option: UserSettings.UserSettingsOption, value: Int?) {
        options[option] = value
    }
}
