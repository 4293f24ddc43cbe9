/*
 * Holds the club finder list row that a click refers to.
 */
package velrato.android.virtuagym.presentation.screen.club.finder.view.list

class ClubFinderListItemClicked(val item: ClubFinderListItem)
