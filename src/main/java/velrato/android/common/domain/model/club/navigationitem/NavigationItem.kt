/*
 * Holds one club navigation entry, built from the API and written to the database, whose
 * visibility is carried as a numeric id.
 */
package velrato.android.common.domain.model.club.navigationitem

class NavigationItem(
    val navigationItemId: Long,
    val clubId: Long,
    val isHomeScreenVisible: Boolean,
    val homeScreenLabel: String?,
    val homeScreenOrder: Int,
    val homeScreenPictureAndroid: String?,
    val itemBackgroundColor: String?,
    val visibility: Visibility,
    val androidLink: String?,
    val webLinkAuthenticationMethod: String?,
    val isDeleted: Boolean
) {

    /**
     * The ids are the codes used in JSON and storage; NavigationItemMapper throws
     * UnknownNavigationItemVisibility for any other number.
     */
    enum class Visibility(val id: Int) {

        EVERYONE(0),

        PRO_MEMBERS(1),

        NON_PRO_MEMBERS(2);

        class UnknownNavigationItemVisibility(number: Int) : Exception("Navigation item unknown visibility : $number")

        companion object

    }
}
