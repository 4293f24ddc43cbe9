/*
 * Display data for one club in the club switcher, with a mutable selection flag.
 */
package velrato.android.virtuagym.presentation.screen.club.switcher.model

class ClubSwitcherItem(
    val id: Long,
    val logoUrl: String?,
    val backgroundColor: Int,
    val name: String?,
    val address: String?,
    val openingHours: String,
    val superclubId: Long
) {
    var isSelected = false
}
