/*
 * Holds one club banner, and every field has a default, empty text or zero.
 */
package velrato.android.virtuagym.presentation.screen.home.custom.model

class ClubBannerItem(val title: String = "", val imageId: String = "", val deepLink: String = "", val id: Long = 0)
