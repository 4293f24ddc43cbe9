/*
 * A Repository of CustomHomeScreenSettings that takes its CustomHomeScreenSettingsMapper through
 * field injection.
 */
package velrato.android.common.domain.db.customhomescreensettings

import velrato.android.common.data.db.Repository
import velrato.android.common.domain.model.club.customhomescreensettings.CustomHomeScreenSettings
import velrato.android.common.domain.model.club.customhomescreensettings.CustomHomeScreenSettingsMapper
import javax.inject.Inject

class CustomHomeScreenSettingsRepository @Inject constructor() : Repository<CustomHomeScreenSettings>() {

    @Inject
    lateinit var mapper: CustomHomeScreenSettingsMapper
}
