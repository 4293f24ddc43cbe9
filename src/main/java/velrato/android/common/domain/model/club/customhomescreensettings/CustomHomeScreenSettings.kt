/*
 * Holds a club's home screen look. id is the club id, since both paths of
 * CustomHomeScreenSettingsMapper fill it from the club id.
 */
package velrato.android.common.domain.model.club.customhomescreensettings

class CustomHomeScreenSettings(
    val id: Long,
    val backgroundColor: String,
    val cols: Int,
    val textAlignment: String,
    val textShadowEnabled: Boolean,
    val titleForm: String,
    val headerType: String,
    val isUseBackgroundImage: Boolean,
    val backgroundImage: String?,
    val overlayColor: String?,
    val overlayOpacity: Float?,
    val borderColor: String?
)
