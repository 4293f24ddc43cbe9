/*
 * Builds ClubAppSettings from the API model by delegating to the home screen mapper and the
 * navigation item mapper, both of which must be injected first.
 */
package velrato.android.common.domain.model.club.appsettings

import velrato.android.common.data.Mapper
import velrato.android.common.domain.api.clubsettings.jsonmodel.ClubAppSettingsJsonModel
import velrato.android.common.domain.model.club.customhomescreensettings.CustomHomeScreenSettingsMapper
import velrato.android.common.domain.model.club.navigationitem.NavigationItemMapper
import javax.inject.Inject

class ClubAppSettingsMapper @Inject constructor() : Mapper(), Mapper.JsonModelMapper<ClubAppSettingsJsonModel, ClubAppSettings> {

    @Inject
    lateinit var navigationItemMapper: NavigationItemMapper

    @Inject
    lateinit var customHomeScreenSettingsMapper: CustomHomeScreenSettingsMapper

    /**
     * The model's clubId goes to both nested mappers, so the settings and every navigation item
     * carry the same club. Navigation items keep their JSON order.
     */
    override fun map(jsonModel: ClubAppSettingsJsonModel) = ClubAppSettings(
        jsonModel.clubId,
        customHomeScreenSettingsMapper.fromMap(jsonModel.clubId, jsonModel.customHomeScreenSettings),
        jsonModel.navigationItems.map { navigationItemMapper.mapFromJsonModel(it, jsonModel.clubId) }
    )

    override fun mapList(list: List<ClubAppSettingsJsonModel>) = list.map { map(it) }
}
